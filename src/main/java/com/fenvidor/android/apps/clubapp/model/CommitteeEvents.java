/*
 * Adds only club_code to the inherited event fields, with a getter and no setter.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A committee event in the list; an event plus the code of the club that holds it.
 */
public class CommitteeEvents extends EventFeedbackModel {

    private String club_code;

    public String getClub_code() {
        return club_code;
    }
}
