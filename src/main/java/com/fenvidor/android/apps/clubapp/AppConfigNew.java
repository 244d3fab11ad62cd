/*
 * Collects the club's constants (home icons, the feature list, server paths, texts and flags) and
 * passes them all to BaseConfig.getConfigValue, which answers for one ConfigType per call.
 * ClubAppApplication reads its URLs through GetBaseConfig. AppConfigNew keeps no state beyond its
 * constants, and every lookup passes the whole set again.
 */
package com.fenvidor.android.apps.clubapp;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureConfigMap;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.HomeScreenIconMap;

import java.util.Arrays;
import java.util.List;

/**
 * This club's configuration, handed to BaseConfig.getConfigValue in the order it declares. The
 * server URLs point at the club's server on this machine.
 */
public final class AppConfigNew {
    /**
     * The club's server; the clubapp.server.url system property points it elsewhere on this machine.
     */
    public static final String SERVER_URL = System.getProperty("clubapp.server.url", "http://localhost:8089");
    /**
     * Joined to SERVER_URL when the class loads, so the property has to be set before this class
     * is first used; changing it later moves neither URL.
     */
    public static final String YOUTUBE_PLAYLIST_URL = SERVER_URL + "/youtube/v3/playlistItems";

    /**
     * Used both in the CHAT entry of BASE_FEATURE and among the getConfigValue arguments, so one
     * edit changes both places together.
     */
    private static final Boolean IS_CHAT = true;
    /**
     * Paired the same way, with the LADIES_ENQUIRY entry and its getConfigValue argument.
     */
    private static final Boolean IS_LADIES_ENQUIRY = true;

    /**
     * Each entry gives a feature type, a number running 1 to 4 that matches its place in the list,
     * a label, a colour string and two drawables.
     */
    private static final List<HomeScreenIconMap> ICON_CONFIG = Arrays.asList(
            new HomeScreenIconMap(FeatureType.MEMBERS, 1, "Members", "#1A4F8B", R.drawable.user, R.drawable.member_holder),
            new HomeScreenIconMap(FeatureType.EVENTS, 2, "Events", "#2E7D32", R.drawable.ic_apps_white_24dp, R.drawable.event_placeholder),
            new HomeScreenIconMap(FeatureType.BOD, 3, "BOD", "#6A1B9A", R.drawable.ic_bod, R.drawable.member_holder),
            new HomeScreenIconMap(FeatureType.CELEBRATIONS, 4, "Celebrations", "#C62828", R.drawable.ic_cake, R.drawable.happy_birthday_balloon));

    /**
     * Entries hold the feature type, a flag, the label shown, an icon and a last flag that is true
     * only for HOME. Labels need not match the type: CLUBS_CORNER shows "Notices" and DEBUG_BUILD
     * shows "Push Diagnostics". Arrays.asList gives a fixed-size list, so entries cannot be added
     * or removed at run time.
     */
    private static final List<FeatureConfigMap> BASE_FEATURE = Arrays.asList(
            new FeatureConfigMap(FeatureType.HOME, true, "Home", R.drawable.ic_apps_dark_24dp, true),
            new FeatureConfigMap(FeatureType.MEMBERS, true, "Members", R.drawable.user, false),
            new FeatureConfigMap(FeatureType.MEMBER_GROUPS, true, "Member Groups", R.drawable.user, false),
            new FeatureConfigMap(FeatureType.ADVANCE_SEARCH, true, "Advance Search", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.EVENTS, true, "Events", R.drawable.event_placeholder, false),
            new FeatureConfigMap(FeatureType.EVENT_FEEDBACK, true, "Event Feedback", R.drawable.event_placeholder, false),
            new FeatureConfigMap(FeatureType.MY_ATTENDANCE, true, "My Attendance", R.drawable.ic_done, false),
            new FeatureConfigMap(FeatureType.COMMITTEE_EVENTS, true, "Committee Events", R.drawable.event_placeholder, false),
            new FeatureConfigMap(FeatureType.WALLET_HISTORY, true, "Wallet History", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.CLUBS_CORNER, true, "Notices", R.drawable.ic_notification_dark_24dp, false),
            new FeatureConfigMap(FeatureType.BOD, true, "Board of Directors", R.drawable.ic_bod, false),
            new FeatureConfigMap(FeatureType.SUBCOMMITTEE, true, "Sub-Committees", R.drawable.ic_bod, false),
            new FeatureConfigMap(FeatureType.CELEBRATIONS, true, "Celebrations", R.drawable.ic_cake, false),
            new FeatureConfigMap(FeatureType.FILES, true, "Files", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.ALBUMS, true, "Albums", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.YOUTUBE, true, "Videos", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.CATALOG, true, "Catalogue", R.drawable.product_paceholder, false),
            new FeatureConfigMap(FeatureType.HOROSCOPE, true, "Horoscope", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.TEAM_POINT, true, "Team Points", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.ENQUIRY, true, "Enquiries", R.drawable.ic_wechat_white_18dp, false),
            new FeatureConfigMap(FeatureType.LADIES_ENQUIRY, IS_LADIES_ENQUIRY, "Ladies Enquiry", R.drawable.ic_wechat_white_18dp, false),
            new FeatureConfigMap(FeatureType.CHAT, IS_CHAT, "Discussion", R.drawable.ic_wechat_white_18dp, false),
            new FeatureConfigMap(FeatureType.HOTEL_BOOKING, true, "Hotel Booking", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.CONFERENCE_BOOKING, true, "Conference Hall", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.SEARCH_RESTAURANTS, true, "Restaurants", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.TDS, true, "TDS", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.TDS_DETAIL, true, "TDS Detail", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.OFFLINE, true, "Offline Members", R.drawable.user, false),
            new FeatureConfigMap(FeatureType.UPDATE_PROFILE, true, "My Profile", R.drawable.user, false),
            new FeatureConfigMap(FeatureType.CHANGE_PASSWORD, true, "Change Password", R.drawable.ic_lock_on, false),
            new FeatureConfigMap(FeatureType.FEEDBACK, true, "Feedback", R.drawable.ic_wechat_white_18dp, false),
            new FeatureConfigMap(FeatureType.CONTACT_US, true, "Contact Us", R.drawable.ic_phone_white_18dp, false),
            new FeatureConfigMap(FeatureType.DEBUG_BUILD, true, "Push Diagnostics", R.drawable.ic_phone_white_18dp, false),
            new FeatureConfigMap(FeatureType.PREFERENCES, true, "Settings", R.drawable.ic_apps_dark_24dp, false),
            new FeatureConfigMap(FeatureType.LOGOUT, true, "Logout", R.drawable.ic_lock_off, false));

    /**
     * The class has only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private AppConfigNew() {
    }

    /**
     * Every argument is positional and many share a type, so swapping two Booleans or two Strings
     * still compiles but hands getConfigValue the wrong value; keep the order of its parameters.
     * The caller casts the returned Object to whatever its ConfigType yields, as
     * ClubAppApplication casts the URLs to String.
     */
    public static Object GetBaseConfig(BaseConfig.ConfigType type) {
        // The upload and restaurant-search paths are joined to SERVER_URL here, so they follow the
        // same server as the base URL.
        return BaseConfig.getConfigValue(type
                , BaseConfig.HomeScreen.RAIPURI
                , BaseConfig.OtpType.SMS
                , "ClubApp"
                , SERVER_URL
                , SERVER_URL + "/uploads"
                , SERVER_URL + "/restaurants/search"
                , "PLclubevents"
                , "PLclubtalks"
                , "Gotra"
                , "Native Place"
                , "Business Category"
                , "feedback@clubapp.local"
                , "9800000000"
                , "clubapp"
                , "https://www.facebook.com/clubapp"
                , "The club brings its members and their families together."
                , "Club House, Main Road"
                , false
                , true
                , true
                , true
                , IS_LADIES_ENQUIRY
                , true
                , true
                , false
                , IS_CHAT
                , false
                , false
                , ICON_CONFIG
                , BASE_FEATURE);
    }
}
