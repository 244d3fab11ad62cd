/*
 * Groups several lists of model objects for offline use under table names, each with a plain
 * getter and setter that store and return the same list object without copying. Every list is null
 * until its setter runs, so readers must handle a missing table.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * Holds the tables of data kept for offline use.
 */

public class Offline {
    private List<Member> membersTable;
    private List<Spouse>  spouseTable;
    private List<Children> childrenTable;
    private List<AdvertisementDetails> advertisementTable;
    private List<BodModel> bodTable;
    /**
     * Uses the same BodModel type as bodTable, so the two lists are told apart only by which field
     * holds them.
     */
    private List<BodModel> committeeTable;

    public List<Member> getMembersTable() {
        return membersTable;
    }

    public void setMembersTable(List<Member> membersTable) {
        this.membersTable = membersTable;
    }

    public List<Spouse> getSpouseTable() {
        return spouseTable;
    }

    public void setSpouseTable(List<Spouse> spouseTable) {
        this.spouseTable = spouseTable;
    }

    public List<Children> getChildrenTable() {
        return childrenTable;
    }

    public void setChildrenTable(List<Children> childrenTable) {
        this.childrenTable = childrenTable;
    }

    public List<AdvertisementDetails> getAdvertisementTable() {
        return advertisementTable;
    }

    public void setAdvertisementTable(List<AdvertisementDetails> advertisementTable) {
        this.advertisementTable = advertisementTable;
    }

    public List<BodModel> getBodTable() {
        return bodTable;
    }

    public void setBodTable(List<BodModel> bodTable) {
        this.bodTable = bodTable;
    }

    public List<BodModel> getCommitteeTable() {
        return committeeTable;
    }

    public void setCommitteeTable(List<BodModel> committeeTable) {
        this.committeeTable = committeeTable;
    }
}
