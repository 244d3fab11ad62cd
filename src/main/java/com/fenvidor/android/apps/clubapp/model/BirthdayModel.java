/*
 * Same three-way grouping as AnniversaryModel, but for BirthDay entries: present, past and future
 * lists. Each list stays null until set, so callers must check for null before iterating.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

public class BirthdayModel {
    private ArrayList<BirthDay> present_bday;
    private ArrayList<BirthDay> past_bday;
    private ArrayList<BirthDay> future_bday;

    public ArrayList<BirthDay> getPresent_bday() {
        return present_bday;
    }

    public void setPresent_bday(ArrayList<BirthDay> present_bday) {
        this.present_bday = present_bday;
    }

    public ArrayList<BirthDay> getPast_bday() {
        return past_bday;
    }

    public void setPast_bday(ArrayList<BirthDay> past_bday) {
        this.past_bday = past_bday;
    }

    public ArrayList<BirthDay> getFuture_bday() {
        return future_bday;
    }

    public void setFuture_bday(ArrayList<BirthDay> future_bday) {
        this.future_bday = future_bday;
    }
}
