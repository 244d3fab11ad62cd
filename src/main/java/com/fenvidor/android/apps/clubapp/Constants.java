/*
 * Holds app-wide constants: the shared preference file name and the keys stored in it for the
 * logged-in user's credentials, member data, caches and flags. It also holds message-type codes, a
 * permission request code and the MemberType enum. The private constructor means the class is used
 * only through its static members.
 */
package com.fenvidor.android.apps.clubapp;

public final class Constants {

    private Constants() {
    }

    public static final String YOUTUBE_PLAYLIST_ID = "PLeyeYM0UzoIRNTbk45cy-h5y_28YuSNew";
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    public static final String LOGGED_IN_USER_ID = "LOGGED_IN_USER";
    /**
     * Key of the stored password that ChildsAdapter reads when logging in again after a delete.
     */
    public static final String LOGGED_IN_USER_PWD = "LOGGED_IN_PWD";
    public static final String LOGGED_IN_MEMBER_TYPE = "member_type";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String DEVICE_NAME = "device_name";


    /**
     * Key of the stored mobile number, sent with the password in that re-login.
     */
    public static final String LOGGED_IN_MOBILE_NO = "LOGGED_IN_MOBILE";

    public static final String MEMBER_ID = "MEMBER_ID";

    public static final String LOGGED_IN_MEMBER_INFO = "LOGGED_IN_MEMBER_INFO";

    public static final String LOGGED_IN_MEMBER_CHILD_INFO = "LOGGED_IN_MEMBER_CHILD_INFO";

    public static final String OFFLINE_ACCESS = "offline";

    public static final String DEBUG_GCM_DEVICE_TOKEN = "gcmtoken";
    public static final String DEBUG_GCM_UPDATE = "gcmupdatetime";
    public static final String DEBUG_OFFLINE_UPDATE = "offlineupdatetime";

    public static final String MEMBER_RESPONSE = "memberResponse";
    public static final String LOGGED_IN_MEMBER_SPOUSE_INFO = "LOGGED_IN_MEMBER_SPOUSE_INFO";
    public static final String LOGGED_IN_MEMBER_PRODUCT_INFO = "LOGGED_IN_MEMBER_PRODUCT_INFO";
    public static final String SHOW_ADVERTISEMENT = "showadvertisement";
    public static final String TOAST = "toast";
    public static final String ADVERTISEMENT = "advertisement";
    public static final String LOGGED_IN_MEMBER_BUSINESS_INFO = "LOGGED_IN_MEMBER_BUSINESS_INFO";
    public static final String GUEST_LOGIN = "guest_login";
    public static final String CELEBRATION_BIRTHDAY = "celebrationBirthday";
    public static final String CELEBRATION_ANNIVERSARY = "celebrationAnniversary";

    public static final String CELEBRATION_BIRTHDAY_CACHE_DATE = "celebrationBirthdayCacheDate";
    public static final String CELEBRATION_ANNIVERSARY_CACHE_DATE = "celebrationAnniversaryCacheDate";

    public static final String ENQUIRY_DETAILS = "enquiryDetails";
    public static final String MEMBER_LIST_DETAILS ="memberListDetails";

    /**
     * Name of the private SharedPreferences file that ChildsAdapter opens to read the stored login
     * details.
     */
    public static final String CLUBAPP_SHARED_PREFERENCE = "ClubappSharedPreference";
    public  static final String CLUB_NAME = "Clubapp";

    // Message types
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    public static final int CALL_PHONE_REQUEST_PERMISSION = 1;

    // Different types of member that we have
    public enum MemberType {
        /**
         * ChildsAdapter compares the enum name with "MEMBER" to choose between member id and mid,
         * and CommitteeEventsDetailActivity sends MEMBER as "M" and SPOUSE as "S".
         */
        MEMBER, SPOUSE
    }
}
