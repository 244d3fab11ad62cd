/*
 * Read-only rating record. rating stays text, so callers parse it, for example "3.5" to 3.5,
 * before using it as a number. photo has no getter of its own; getImage only ever returns the full
 * address built from it.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

/**
 * One member's rating of a business; rating is a number as text, for example "3.5".
 */
public class RatingDetails {

    private String member_name;
    private String comments;
    private String rating;
    private String photo;

    public String getMember_name() {
        return member_name;
    }

    public String getComments() {
        return comments;
    }

    public String getRating() {
        return rating;
    }

    /**
     * Builds "<backend image url>/members/<photo>".
     */
    public String getImage() {
        return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), photo);
    }
}
