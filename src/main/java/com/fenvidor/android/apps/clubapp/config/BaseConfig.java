/*
 * Supplies the app's configuration vocabulary: enums for the setting keys, OTP channel,
 * home-screen style and feature kinds, plus two mutable records that tie a feature kind to its
 * display data. getConfigValue holds no state. The caller passes every configured value each time
 * along with one ConfigType and gets back the matching argument as a plain Object. Both record
 * classes use FeatureType as their key, so one set of feature kinds drives both the feature list
 * and the home-screen icons.
 */
package com.fenvidor.android.apps.clubapp.config;

import java.util.List;

public final class BaseConfig {

    /**
     * The caller must cast the result to the argument's type: for example, ENABLE_SLIDER yields
     * the Boolean passed as EnableSlider, and ICON_CONFIG yields the iconConfigs list itself. A
     * null argument comes back as null, so Boolean results need a null check before unboxing.
     */
    public static Object getConfigValue(ConfigType config
            , BaseConfig.HomeScreen HomeScreen
            , BaseConfig.OtpType oTPTYPE
            , String AppName
            , String BaseUrl
            , String BaseImageUrl
            , String HotelUrl
            , String YouTubePlaylistId
            , String YouTubePlaylistId1
            , String ExtraColumn1
            , String ExtraColumn2
            , String ExtraColumn3
            , String FeedbackEmail
            , String FeedbackMobile
            , String FbPageId
            , String FbPageUrl
            , String AboutUs
            , String ContactUs
            , Boolean EnableSlider
            , Boolean IsMembersActionbar
            , Boolean IsBusinessFragment
            , Boolean IsRegisterAttendance
            , Boolean IsLadiesEnquiry
            , Boolean IsNewUser
            , Boolean IsLoginOffline
            , Boolean IsPagination
            , Boolean IsChat
            , Boolean IsFacebookinHome
            , Boolean IsHofMemberList
            , List<HomeScreenIconMap> iconConfigs
            , List<FeatureConfigMap> baseFeature
    ) {
        // A null config throws NullPointerException here, since a switch on an enum dereferences
        // it.
        switch (config) {
            // Only these case labels decide which argument each key returns. The parameter order
            // and the ConfigType declaration order differ, so a new key needs both a parameter and
            // a case.
            case APP_NAME:
                return AppName;
            case HOME_SCREEN:
                return HomeScreen;
            case OTP_TYPE:
                return oTPTYPE;
            case BASE_URL:
                return BaseUrl;
            case BASE_IMAGE_URL:
                return BaseImageUrl;
            case MEMBERS_ACTIONBAR:
                return IsMembersActionbar;
            case BUSINESS_FRAGMENT:
                return IsBusinessFragment;
            case REGISTER_ATTENDANCE:
                return IsRegisterAttendance;
            case LADIESENQUIRY:
                return IsLadiesEnquiry;
            case NEWUSER:
                return IsNewUser;
            case LOGIN_OFFLINE:
                return IsLoginOffline;
            case PAGINATION:
                return IsPagination;
            case CHAT:
                return IsChat;
            case FACEBOOK_IN_HOME:
                return IsFacebookinHome;
            case HOF_MEMBER_LIST:
                return IsHofMemberList;

            case ENABLE_SLIDER:
                return EnableSlider;
            case ICON_CONFIG:
                return iconConfigs;
            case BASE_FEATURE:
                return baseFeature;
            case HOTEL_URL:
                return HotelUrl;
            case YOUTUBE_PLAYLIST_ID:
                return YouTubePlaylistId;
            case YOUTUBE_PLAYLIST_ID_1:
                return YouTubePlaylistId1;
            case EXTRA_COLUMN_1:
                return ExtraColumn1;
            case EXTRA_COLUMN_2:
                return ExtraColumn2;
            case EXTRA_COLUMN_3:
                return ExtraColumn3;
            case FEEDBACK_EMAIL:
                return FeedbackEmail;
            case FEEDBACK_MOBILE:
                return FeedbackMobile;
            case FB_PAGE_ID:
                return FbPageId;
            case FB_PAGE_URL:
                return FbPageUrl;
            case ABOUT_US:
                return AboutUs;
            case CONTACT_US:
                return ContactUs;


            // APP_TYPE is the only ConfigType constant without a case, so it falls through to here
            // and returns null, as would any constant added later without one.
            default:
                return null;

        }
    }

    /**
     * Mutable record for one feature: its FeatureType, an enable flag, a display name, an int icon
     * value and a selection flag. The flags are boxed Booleans and may be null, which would throw
     * when unboxed into a boolean.
     */
    public static class FeatureConfigMap {
        private BaseConfig.FeatureType FeatureConfigType;
        private Boolean ConfigEnableType;
        private String ConfigName;
        private int ConfigIcon;
        private Boolean IsSelected;


        /**
         * Arguments are stored in the order given, with no checks or defaults.
         */
        public FeatureConfigMap(FeatureType featureConfigType, Boolean configEnableType, String configName, int configIcon, Boolean isSelected) {
            FeatureConfigType = featureConfigType;
            ConfigEnableType = configEnableType;
            ConfigName = configName;
            ConfigIcon = configIcon;
            IsSelected = isSelected;
        }

        public FeatureType getFeatureConfigType() {
            return FeatureConfigType;
        }

        public void setFeatureConfigType(FeatureType featureConfigType) {
            FeatureConfigType = featureConfigType;
        }

        public Boolean getConfigEnableType() {
            return ConfigEnableType;
        }

        public void setConfigEnableType(Boolean configEnableType) {
            ConfigEnableType = configEnableType;
        }

        public String getConfigName() {
            return ConfigName;
        }

        public void setConfigName(String configName) {
            ConfigName = configName;
        }

        public int getConfigIcon() {
            return ConfigIcon;
        }

        public void setConfigIcon(int configIcon) {
            ConfigIcon = configIcon;
        }

        /**
         * Reads IsSelected; this getter and its setter drop the Is prefix of the field.
         */
        public Boolean getSelected() {
            return IsSelected;
        }

        public void setSelected(Boolean selected) {
            IsSelected = selected;
        }


    }

    /**
     * Mutable record placing one FeatureType on the home screen with a position, label, colour
     * string, and int icon and background values. IconPosition is a boxed Integer and may be null,
     * and IconColor is stored as text with no format check.
     */
    public static class HomeScreenIconMap {
        private BaseConfig.FeatureType IconFeatureType;
        private Integer IconPosition;
        private String IconName;
        private String IconColor;
        private int Icon;
        private int BackgroundImage;

        /**
         * The iconLabel argument is stored in IconName and read back through getIconName.
         */
        public HomeScreenIconMap(FeatureType iconFeatureType, Integer iconPosition, String iconLabel, String iconColor, int icon, int backgroundImage) {
            IconFeatureType = iconFeatureType;
            IconPosition = iconPosition;
            IconName = iconLabel;
            IconColor = iconColor;
            Icon = icon;
            BackgroundImage = backgroundImage;
        }

        public FeatureType getIconFeatureType() {
            return IconFeatureType;
        }

        public void setIconFeatureType(FeatureType iconFeatureType) {
            IconFeatureType = iconFeatureType;
        }

        public Integer getIconPosition() {
            return IconPosition;
        }

        public void setIconPosition(Integer iconPosition) {
            IconPosition = iconPosition;
        }

        public String getIconName() {
            return IconName;
        }

        public void setIconName(String iconName) {
            IconName = iconName;
        }

        public String getIconColor() {
            return IconColor;
        }

        public void setIconColor(String iconColor) {
            IconColor = iconColor;
        }

        public int getIcon() {
            return Icon;
        }

        public void setIcon(int icon) {
            Icon = icon;
        }

        public int getBackgroundImage() {
            return BackgroundImage;
        }

        public void setBackgroundImage(int backgroundImage) {
            BackgroundImage = backgroundImage;
        }
    }

    /**
     * Keys understood by getConfigValue; each constant except APP_TYPE selects exactly one of its
     * arguments.
     */
    public enum ConfigType {
        APP_NAME,
        BASE_URL,
        BASE_IMAGE_URL,
        ENABLE_SLIDER,
        HOME_SCREEN,
        APP_TYPE,
        ICON_CONFIG,
        BASE_FEATURE,
        HOTEL_URL,
        YOUTUBE_PLAYLIST_ID,
        YOUTUBE_PLAYLIST_ID_1,
        EXTRA_COLUMN_1,
        EXTRA_COLUMN_2,
        EXTRA_COLUMN_3,
        FEEDBACK_EMAIL,
        FEEDBACK_MOBILE,
        OTP_TYPE,
        MEMBERS_ACTIONBAR,
        BUSINESS_FRAGMENT,
        REGISTER_ATTENDANCE,
        NEWUSER,
        LOGIN_OFFLINE,
        PAGINATION,
        CHAT,
        FACEBOOK_IN_HOME,
        LADIESENQUIRY,
        HOF_MEMBER_LIST,
        FB_PAGE_ID,
        FB_PAGE_URL,
        ABOUT_US,
        CONTACT_US
    }

    /**
     * Handed back unchanged for OTP_TYPE; nothing here acts on it.
     */
    public enum OtpType {
        SMS,
        EMAIL,
        SMS_EMAIL
    }

    /**
     * Handed back unchanged for HOME_SCREEN; this class does not interpret it.
     */
    public enum HomeScreen {

        CIRCLE,
        TAB,
        MANDAR,
        SQUARE,
        TILES,
        WINDOW,
        NOSLIDER,
        PALETTE,
        RAIPURI


    }

    /**
     * Shared key of FeatureConfigMap and HomeScreenIconMap. Declaration order fixes ordinal() and
     * the order of values(), so reordering constants changes both for any code that relies on
     * them.
     */
    public enum FeatureType {

        HOME,
        MEMBERS,
        EVENTS,
        EVENT_FEEDBACK,
        CLUBS_CORNER,
        BOD,
        ALBUMS,
        YOUTUBE,
        OFFLINE,
        MY_ATTENDANCE,
        UPDATE_PROFILE,
        CHANGE_PASSWORD,
        CONTACT_US,
        LOGOUT,
        PREFERENCES,
        ENQUIRY,
        WALLET_HISTORY,
        ADVANCE_SEARCH,
        FACEBOOK,
        ABOUT_US,
        CELEBRATIONS,
        HOTEL_BOOKING,
        CONFERENCE_BOOKING,
        JAIN_CALENDER, SEARCH_RESTAURANTS,
        SUBCOMMITTEE,
        COMMITTEE_EVENTS,
        HOROSCOPE,
        FILES, UMEED, FEEDBACK, BIRTHDAYS, TDS, USEFULLINKS, APPOINTMENT, TEAM_POINT, PEC_CARD, TDS_DETAIL,
        CHAT, LADIES_ENQUIRY, MEMBER_GROUPS, CATALOG, DEBUG_BUILD


    }


}
