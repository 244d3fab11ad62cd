/*
 * A plain holder written one field at a time through its setters, not built in one step. count is
 * a primitive int, so an album that was never given a count reads as 0.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One album of the club's Facebook page, filled by AlbumLoader. cover_pic_link is "" when the album
 * has no cover photo.
 */
public class Album {

    private String id;
    private String name;
    private int count;
    private String cover_pic_link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCover_pic_link() {
        return cover_pic_link;
    }

    public void setCover_pic_link(String cover_pic_link) {
        this.cover_pic_link = cover_pic_link;
    }
}
