/*
 * Holds only url, null unless filled reflectively; no size values are kept.
 */
package com.fenvidor.android.apps.clubapp.model.YouTube;

/**
 * One thumbnail size; url is the image address.
 */
public class HighThumbnail {

    private String url;

    public String getUrl() {
        return url;
    }
}
