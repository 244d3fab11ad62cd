/*
 * List item for an anniversary with public fields, an int type and an optional list of child items
 * that are not shown; getImage builds the member photo URL.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

import java.util.List;

public class AnniversaryItem {
    public String memberName;
    public String spouseName;
    public String memberDOM;
    public String spouseMobile;
    public String memberMobile;
    public String memberImage;
    public int type;
    /**
     * list of child {@link Item}s that are not currently shown
     */
    public List<Item> invisibleChildren;

    public AnniversaryItem() {
    }

    /**
     * The parameters put memberMobile before spouseMobile, the reverse of the field order, so
     * callers must follow the signature. The no-argument constructor leaves every field null and
     * type 0.
     */
    public AnniversaryItem(int type, String memberName, String spouseName,
                           String memberMobile, String spouseMobile, String memberImage, String memberDOM) {
        this.type = type;
        this.memberName = memberName;
        this.spouseName = spouseName;
        this.memberMobile = memberMobile;
        this.spouseMobile = spouseMobile;
        this.memberImage = memberImage;
        this.memberDOM = memberDOM;
    }

    public String getMemberDOM() {
        return memberDOM;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public String getSpouseMobile() {
        return spouseMobile;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public String getImage() {
        // Joins the backend image URL, /members/ and memberImage; String.format renders a null
        // memberImage as the text null at the end.
        return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), memberImage);
    }
}
