/*
 * Holds only videoId, null unless filled; nothing here builds an address from it.
 */
package com.fenvidor.android.apps.clubapp.model.YouTube;

/**
 * The id of a playlist video, as the player loads it.
 */
public class ContentDetails {

    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
