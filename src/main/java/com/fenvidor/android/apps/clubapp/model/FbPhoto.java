/*
 * The setters let a loader write each field, but only photo, thumbnail and the two totals can be
 * read back; id, name and link are stored without getters. Every field is a String, so the whole
 * object can be serialized, for example into a Bundle. The totals are parsed from the stored JSON
 * text on every call and are not cached.
 */
package com.fenvidor.android.apps.clubapp.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One photo of a Facebook album, filled by PicturesLoader. likes and comments hold the raw JSON
 * of the Graph API "likes" and "comments" objects (with summary), or null when absent.
 */
public class FbPhoto implements Serializable {

    private String id;
    private String name;
    private String photo;
    private String thumbnail;
    private String link;
    private String likes;
    private String comments;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getTotalLikes() {
        return getTotalCount(likes);
    }

    public int getTotalComments() {
        return getTotalCount(comments);
    }

    /**
     * Reads summary.total_count from the stored JSON; 0 when it is missing.
     */
    private int getTotalCount(String json) {
        try {
            // A likes value of {"data":[],"summary":{"total_count":12}} gives 12. A string with no
            // summary object throws a JSONException, which the catch below turns into 0.
            return json == null ? 0 : new JSONObject(json).getJSONObject("summary").getInt("total_count");
        } catch (JSONException e) {
            // Malformed JSON, a missing summary and a total_count that is not a number all end
            // here as 0.
            return 0;
        }
    }
}
