/*
 * Holds a team member's name and photo file name. getPhoto returns only the full address, never
 * the bare name, and a null file name would be formatted as the text "null".
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

/**
 * A member of a team.
 */
public class NameModel {

    private String name;
    private String photo;

    public String getName() {
        return name;
    }

    /**
     * Builds "<backend image url>/members/<photo>".
     */
    public String getPhoto() {
        return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), photo);
    }
}
