/*
 * Pairs a video's snippet with its contentDetails; either is null when the reply leaves it out.
 */
package com.fenvidor.android.apps.clubapp.model.YouTube;

/**
 * One video of the playlist.
 */
public class Items {

    private Snippet snippet;
    private ContentDetails contentDetails;

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }
}
