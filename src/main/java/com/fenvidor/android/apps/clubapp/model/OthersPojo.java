/*
 * Holds two reference lists, clubs and professions, with no setters, so each list is null until
 * filled reflectively and callers check before iterating.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * Reference lists for registration: the clubs one can join and the professions to choose from.
 */
public class OthersPojo {

    private List<Club> clubs;
    private List<Professional> professional;

    public List<Club> getClubs() {
        return clubs;
    }

    public List<Professional> getProfessional() {
        return professional;
    }

    /**
     * One club; its id is the club code sent with a registration.
     */
    public static class Club {
        /**
         * Kept as a string, so a code with leading zeros or letters is held unchanged.
         */
        private String id;
        private String club_name;

        public String getId() {
            return id;
        }

        public String getClub_name() {
            return club_name;
        }
    }
}
