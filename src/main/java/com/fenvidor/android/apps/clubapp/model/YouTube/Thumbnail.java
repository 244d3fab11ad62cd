/*
 * Holds two HighThumbnail values, high and medium; both fields share that one type, and each stays
 * null until its setter runs.
 */
package com.fenvidor.android.apps.clubapp.model.YouTube;

public class Thumbnail {
    private HighThumbnail high;
    private HighThumbnail medium;

    public HighThumbnail getHigh() {
        return high;
    }

    public void setHigh(HighThumbnail high) {
        this.high = high;
    }

    public HighThumbnail getMedium() {
        return medium;
    }

    public void setMedium(HighThumbnail medium) {
        this.medium = medium;
    }
}
