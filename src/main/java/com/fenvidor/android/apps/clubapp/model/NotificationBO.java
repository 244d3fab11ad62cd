/*
 * Read-only feed item whose fields are all strings and stay null unless filled reflectively.
 * getImage gives the bare file name, so a caller can test it for "" before asking getLive_photo
 * for an address, which always adds the photos folder whatever the name is.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

/**
 * One live-feed item. image is a photo file name ("" when there is none), live_pdf a file name
 * under the backend's pdf folder, description HTML.
 */
public class NotificationBO {

    private String title;
    private String date;
    private String image;
    private String description;
    private String live_url;
    private String live_pdf;
    private String topic_tag;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    /**
     * Builds "<backend image url>/photos/<image>", the folder live notifications use.
     */
    public String getLive_photo() {
        // With image "" the result ends in "/photos/", the folder itself rather than a file.
        return String.format("%s/photos/%s", ClubAppApplication.getInstance().getBackendImageUrl(), image);
    }

    public String getDescription() {
        return description;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getLive_pdf() {
        return live_pdf;
    }

    public String getTopic_tag() {
        return topic_tag;
    }
}
