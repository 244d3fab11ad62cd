/*
 * Names the SQLite tables and their columns as string constants for the DAOs in this package,
 * which use them to build INSERT and DELETE statements. Each nested class covers one table and,
 * through BaseColumns, also inherits the _ID and _COUNT constants. Several tables reuse the same
 * column names, such as id, name, mid and photo, so any query joining two of them must alias or
 * qualify those columns, as BodDao does. Some read queries spell column names as literals rather
 * than using these constants, so a rename here must be matched there.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.provider.BaseColumns;

public final class ClubAppDbContract {

    /* Inner class that defines the spouse table contents */
    public static abstract class SpouseEntry implements BaseColumns {
	    /**
	     * Spouse rows link to a member through mid, the same way children rows do.
	     */
	    public static final String TABLE_NAME = "spouse";
	    public static final String COLUMN_NAME_SPOUSE_ID = "id";
	    public static final String COLUMN_NAME_MEMBER_ID = "mid";
	    public static final String COLUMN_NAME_NAME = "name";
	    public static final String COLUMN_NAME_DOB = "dob";
	    public static final String COLUMN_NAME_BUSINESS = "business";
	    public static final String COLUMN_NAME_MOBILE = "mobile";
	    public static final String COLUMN_NAME_EMAIL = "email";
	    public static final String COLUMN_NAME_FACEBOOK = "facebook";
	    public static final String COLUMN_NAME_TWITTER = "twitter";
	    /**
	     * Spelled without the underscore, unlike MemberEntry's blood_group, so a query covering
	     * both tables must use each table's own spelling.
	     */
	    public static final String COLUMN_NAME_BLOOD_GROUP = "bloodgroup";
	    public static final String COLUMN_NAME_BBM_PIN = "bbm_pin";
	    public static final String COLUMN_NAME_HOBBIES = "hobbies";
	    public static final String COLUMN_NAME_OFF_ADDRESS1 = "off_add1";
	    public static final String COLUMN_NAME_OFF_ADDRESS2 = "off_add2";
	    public static final String COLUMN_NAME_OFF_ADDRESS3 = "off_add3";
	    public static final String COLUMN_NAME_OFF_CITY = "off_city";
	    public static final String COLUMN_NAME_OFF_ZIP = "off_zip";
	    public static final String COLUMN_NAME_OFF_PHONE = "off_phone";
	    public static final String COLUMN_NAME_PHOTO = "photo";
    }

    /* Inner class that defines the children table contents */
    public static abstract class ChildrenEntry implements BaseColumns {
	    /**
	     * ChildrenDao's INSERT takes every column named here, in an order it fixes itself rather
	     * than the order of declaration.
	     */
	    public static final String TABLE_NAME = "children";
	    public static final String COLUMN_NAME_CHILD_ID = "id";
	    public static final String COLUMN_NAME_MEMBER_ID = "mid";
	    public static final String COLUMN_NAME_DOB = "dob";
	    public static final String COLUMN_NAME_RELATION = "relation";
	    public static final String COLUMN_NAME_MARITAL = "marital";
	    public static final String COLUMN_NAME_NAME = "name";
	    public static final String COLUMN_NAME_PHOTO = "photo";
    }
    
    /* Inner class that defines the member table contents */
    public static abstract class MemberEntry implements BaseColumns {
	    /**
	     * BodDao joins this table on its id column to both bod.mid and committee.committee_id,
	     * reading most of these columns for board members but only name and photo for committee
	     * members.
	     */
	    public static final String TABLE_NAME = "member";
	    public static final String COLUMN_NAME_MEMBER_ID = "id";
	    public static final String COLUMN_NAME_NAME = "name";
	    public static final String COLUMN_NAME_DOB = "dob";
	    public static final String COLUMN_NAME_BUSINESS = "business";
	    public static final String COLUMN_NAME_MOBILE = "mobile";
	    public static final String COLUMN_NAME_EMAIL = "email";
	    public static final String COLUMN_NAME_FACEBOOK = "facebook";
	    public static final String COLUMN_NAME_TWITTER = "twitter";
	    public static final String COLUMN_NAME_BLOOD_GROUP = "blood_group";
	    public static final String COLUMN_NAME_BBM_PIN = "bbm_pin";
	    public static final String COLUMN_NAME_DOM = "dom";
	    public static final String COLUMN_NAME_RES_ADDRESS1 = "res_add1";
	    public static final String COLUMN_NAME_RES_ADDRESS2 = "res_add2";
	    public static final String COLUMN_NAME_RES_ADDRESS3 = "res_add3";
	    public static final String COLUMN_NAME_RES_CITY = "res_city";
	    public static final String COLUMN_NAME_RES_ZIP = "res_zip";
	    public static final String COLUMN_NAME_RES_PHONE = "res_phone";
	    public static final String COLUMN_NAME_OFF_ADDRESS1 = "off_add1";
	    public static final String COLUMN_NAME_OFF_ADDRESS2 = "off_add2";
	    public static final String COLUMN_NAME_OFF_ADDRESS3 = "off_add3";
	    public static final String COLUMN_NAME_OFF_CITY = "off_city";
	    public static final String COLUMN_NAME_OFF_ZIP = "off_zip";
	    public static final String COLUMN_NAME_OFF_PHONE = "off_phone";
	    public static final String COLUMN_NAME_PHOTO = "photo";
	    public static final String COLUMN_NAME_WEBSITE = "website";
	    public static final String COLUMN_NAME_PROFESSIONAL_CATEGORY = "profcategory";
	    public static final String COLUMN_NAME_HOBBIES = "hobbies";
	    public static final String COLUMN_NAME_BUSINESS_DETAILS = "business_det";
	    public static final String COLUMN_NAME_FATHER_NAME = "fathersname";
	    public static final String COLUMN_NAME_MEM_VAT = "mem_vat";
	    public static final String COLUMN_NAME_MEM_TIN = "mem_tin";
	    public static final String COLUMN_NAME_MEM_LOGO = "logo";
	    public static final String COLUMN_NAME_EXTRA_COLUMN_1 = "extra_column1";
	    public static final String COLUMN_NAME_EXTRA_COLUMN_2 = "extra_column2";
	    public static final String COLUMN_NAME_EXTRA_COLUMN_3 = "extra_column3";
	}
    
    /* Inner class that defines the advertisement table contents */
    public static abstract class AdvertisementEntry implements BaseColumns {
	    /**
	     * AdvertisementDao's search reads these columns with literal names, so a change here must
	     * be mirrored there.
	     */
	    public static final String TABLE_NAME = "advertisement";
	    public static final String COLUMN_NAME_ID = "id";
	    public static final String COLUMN_NAME_NAME = "name";
	    public static final String COLUMN_NAME_AD_SCREEN = "ad_screen";
	    public static final String COLUMN_NAME_IMAGE = "image";
	    public static final String COLUMN_NAME_LINK_OUT = "linkout";
	    /**
	     * The constant is named for mobile, but the stored column is mobileno.
	     */
	    public static final String COLUMN_NAME_MOBILE = "mobileno";
	    /**
	     * The blob image is kept in a column called photo, the same name several other tables use.
	     */
	    public static final String COLUMN_NAME_BLOB_IMAGE = "photo";
	 } 
    
    /* Inner class that defines the board table contents */
    public static abstract class BoardEntry implements BaseColumns {
	    /**
	     * The bod table's id column is separate from mid; BodDao joins on mid, not id, to reach
	     * the member row.
	     */
	    public static final String TABLE_NAME = "bod";
	    public static final String COLUMN_NAME_MEMBER_ID = "id";
	    public static final String COLUMN_NAME_MEMBER_NAME = "name";
	    /**
	     * Holds the board member's member id; committee.bod_id is compared against this value when
	     * each board member's sub-committee is built.
	     */
	    public static final String COLUMN_NAME_MEMBER_MID = "mid";
	    public static final String COLUMN_NAME_MEMBER_POST = "post";
	    public static final String COLUMN_NAME_MEMBER_TYPE = "member_type";
	 } 
    
    /* Inner class that defines the committee table contents */
    public static abstract class CommitteeEntry implements BaseColumns {
	    /**
	     * Written by CommitteeDao; BodDao reads it to attach committee members to board members.
	     */
	    public static final String TABLE_NAME = "committee";
	    public static final String COLUMN_NAME_MEMBER_ID = "id";
	    public static final String COLUMN_NAME_BOD_ID = "bod_id";
	    /**
	     * Holds a member id: BodDao joins it to member.id to get the committee member's name and
	     * photo.
	     */
	    public static final String COLUMN_NAME_COMMITTEE_ID = "committee_id";
	    public static final String COLUMN_NAME_MEMBER_TYPE = "member_type";
	 } 
    
    /* Inner class that defines the event table contents */
    public static abstract class EventEntry implements BaseColumns {
	    public static final String TABLE_NAME = "event";
	    /**
	     * Unlike the other tables, the event key column is event_id rather than id.
	     */
	    public static final String COLUMN_NAME_EVENT_ID = "event_id";
	    public static final String COLUMN_NAME_EVENT_NAME = "name";
	    public static final String COLUMN_NAME_DATE = "date";
	    public static final String COLUMN_NAME_SUMMARY = "summary";
	    public static final String COLUMN_NAME_LOCATION = "location";
	    public static final String COLUMN_NAME_INVITATION = "invitation";
	    public static final String COLUMN_NAME_SHOW_RSVP = "show_rsvp";
	    public static final String COLUMN_NAME_FACEBOOK = "facebook";	    
	 } 
    
}
