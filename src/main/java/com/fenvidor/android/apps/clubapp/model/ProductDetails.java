/*
 * Read-only product record of string id, name, description and photo file name. getProduct_photo
 * gives the bare name for the "" check, while getImage always adds the members folder of the
 * application's image base, so an empty name yields an address ending in "/members/".
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

/**
 * One product of a member's business. product_photo is a file name; "" means no photo.
 */
public class ProductDetails {

    private String id;
    private String name;
    private String product_desc;
    private String product_photo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getProduct_photo() {
        return product_photo;
    }

    /**
     * Builds "<backend image url>/members/<product_photo>".
     */
    public String getImage() {
        return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), product_photo);
    }
}
