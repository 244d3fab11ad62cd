/*
 * Read-only holder of a sign's name, its description and two image URLs, filled by field because
 * it has no setters. HoroscopeModel adds nothing to it.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One horoscope sign; thumb_image and bg_image are full image URLs.
 */
public class HoroscopeBO {

    private String name;
    private String desc;
    private String thumb_image;
    private String bg_image;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getBg_image() {
        return bg_image;
    }
}
