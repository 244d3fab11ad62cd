/*
 * Read-only holder of a signed-up member's name and photo file name. getImage builds the full
 * photo URL from the app's backend image base each time it is called, and nothing is cached.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

/**
 * A member who signed up for a committee event.
 */
public class CE_Members {

    private String name;
    private String photo;

    public String getName() {
        return name;
    }

    /**
     * Builds "<backend image url>/members/<photo>".
     */
    public String getImage() {
        return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), photo);
    }
}
