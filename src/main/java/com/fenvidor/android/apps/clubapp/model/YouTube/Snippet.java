/*
 * Title and description are plain strings, and thumbnails is a single Thumbnail object rather than
 * a list. Any of them is null when absent from the reply.
 */
package com.fenvidor.android.apps.clubapp.model.YouTube;

/**
 * Title, description and thumbnails of a playlist video.
 */
public class Snippet {

    private String title;
    private String description;
    private Thumbnail thumbnails;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Thumbnail getThumbnails() {
        return thumbnails;
    }
}
