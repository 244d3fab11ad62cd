/*
 * Holds one member row, with the spouse's details alongside, in public fields set by the
 * all-values constructor or assigned directly. The two image getters turn stored file names into
 * full URLs under the members path of the application's backend image base.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

import java.util.List;

public class Item
{

    public int type;

    public String memberName, memberMobile, memberImage;

    public String spouseImage, spouseName, spouseMobile;

    public String memberDOB, memberDOM;

    /**
     * Neither constructor sets it, so it stays null until a caller assigns it.
     */
    public List<Item> invisibleChildren;

    public Item()
    {
    }

    /**
     * Parameter order differs from field order: spouse image comes before member date of birth,
     * and spouse name and mobile follow it, so callers must match this order.
     */
    public Item( int type, String memberName, String memberMobile, String memberImage,
            String spouseImage, String memberDOB, String spouseName, 
            String spouseMobile,String memberDOM )
    {

        this.type = type;

        this.memberName = memberName;
        this.spouseName = spouseName;
        this.memberMobile = memberMobile;
        this.spouseMobile = spouseMobile;
        this.memberImage = memberImage;
        this.spouseImage = spouseImage;
        this.memberDOB = memberDOB;
        this.memberDOM =memberDOM;

    }

    public String getMemberDOB()
    {
        return memberDOB;
    }
    
    public String getMemberDOM()
    {
        return memberDOM;
    }

    public String getSpouseMobile()
    {
        return spouseMobile;
    }

    public String getMemberMobile()
    {
        return memberMobile;
    }

    public String getMemberName()
    {
        return memberName;
    }

    public String getSpouseName()
    {
        return spouseName;
    }

    /**
     * Example: base B and member image a.jpg give B/members/a.jpg; a null memberImage is formatted
     * as B/members/null.
     */
    public String getImage()
    {
        final String memberUrl = String.format( "%s/members/%s",
                ClubAppApplication.getInstance()
                        .getBackendImageUrl(), memberImage );

        return memberUrl;
    }

    public String getSpouseImage()
    {
        final String spouseUrl = String.format( "%s/members/%s",
                ClubAppApplication.getInstance()
                        .getBackendImageUrl(), spouseImage );

        return spouseUrl;
    }
}
