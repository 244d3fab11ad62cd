/*
 * Keeps the app's session and cached server data on the device as Gson JSON strings in Android
 * SharedPreferences, so screens can rebuild model objects without another request. Most values
 * share the private "ClubappSharedPreference" file: loginUser writes the member, spouse, children,
 * business, product and member-type entries in one commit, and the matching getters read them
 * back, throwing a RuntimeException when the key is missing or empty. Those getters therefore only
 * work after loginUser has run and before logoutUser removes the session keys. Push-token
 * bookkeeping uses separate preference files that each hold a single key of the same name, and
 * getDebugBuild gathers them into one map.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.Constants;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.ProductDetails;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Static-only helper; every method opens the preferences again from the given Context, so no state
 * is held in the class itself.
 */
public final class UserUtil {

    /**
     * Treats the stored member id as the session marker: loginUser sets it, logoutUser removes it,
     * and both a missing value and an empty string count as logged out.
     */
    public static boolean isUserLoggedIn(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String token = sharedPref.getString("LOGGED_IN_USER", null);
        return !Strings.isNullOrEmpty(token);
    }

    /**
     * All keys are staged on one editor and written by a single commit at the end, so readers see
     * either the whole login or none of it; commit blocks until the write to disk finishes.
     */
    public static void loginUser(Activity activity, LoginResponse loginResponse, String password) {
        SharedPreferences sp = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The member id written here is the value isUserLoggedIn checks, so a later call to it
        // returns true.
        editor.putString("LOGGED_IN_USER", loginResponse.getMember().getId());
        editor.putString("LOGGED_IN_PWD", password);

        // Each part of the response is saved under its own key, so the getters below can
        // deserialize just the piece they need.
        editor.putString("LOGGED_IN_MEMBER_INFO", new Gson().toJson(loginResponse.getMember()));
        editor.putString("LOGGED_IN_MEMBER_SPOUSE_INFO", new Gson().toJson(loginResponse.getSpouse()));

        editor.putString("LOGGED_IN_MEMBER_CHILD_INFO", new Gson().toJson(loginResponse.getChildren()));
        editor.putString("LOGGED_IN_MEMBER_BUSINESS_INFO", new Gson().toJson(loginResponse.getBusiness()));
        editor.putString(
                "LOGGED_IN_MEMBER_PRODUCT_INFO", new Gson().toJson(loginResponse.getProducts()));


        //MEMBER or SPOUSE

        editor.putString("member_type", loginResponse.getMemberType());

        editor.commit();
    }

    /**
     * The whole list is stored as one JSON array under "memberResponse"; calling again replaces
     * the previous list.
     */
    public static void storeMemberResponse(Activity activity, List<Member> loginResponse) {
        SharedPreferences sp = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("memberResponse", new Gson().toJson(loginResponse));
        editor.commit();
    }


    /**
     * Only writes the "G" marker; nothing else in this class reads "guest_login".
     */
    public static void storeGuestLogin(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("guest_login", "G");
        editor.commit();
    }

    /**
     * The TypeToken subclass keeps the generic element type, so Gson builds Member objects instead
     * of generic maps; with nothing stored it throws instead of returning null.
     */
    public static List<Member> getMemberResponse(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("memberResponse", null);
        if (Strings.isNullOrEmpty(response)) {
            throw new RuntimeException("No user logged in");
        }
        Type type = new TypeToken<List<Member>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    /**
     * Same empty test as getMemberResponse, so callers can check this first and avoid its
     * exception.
     */
    public static Boolean checkMemberResponse(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("memberResponse", null);
        if (Strings.isNullOrEmpty(response)) {
            return false;
        } else
            return true;
    }

    /**
     * Overwrites only the password entry and leaves the rest of the session as it is.
     */
    public static void loginPassword(Activity activity, String password) {
        SharedPreferences sp = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LOGGED_IN_PWD", password);
        editor.commit();
    }

    public static void loginMobileNumber(Activity activity, String mobilenumber) {
        SharedPreferences sp = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LOGGED_IN_MOBILE", mobilenumber);
        editor.commit();
    }


    /**
     * Removes the session keys in one commit; afterwards isUserLoggedIn returns false and the
     * member getters throw.
     */
    public static void logoutUser(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("LOGGED_IN_USER");
        editor.remove("LOGGED_IN_MEMBER_INFO");
        editor.remove("LOGGED_IN_PWD");
        editor.remove("LOGGED_IN_MOBILE");
        editor.remove("LOGGED_IN_MEMBER_SPOUSE_INFO");
        editor.remove("LOGGED_IN_MEMBER_CHILD_INFO");
        editor.remove("LOGGED_IN_MEMBER_BUSINESS_INFO");
        editor.remove("member_type");
        editor.commit();
    }

    /**
     * Rebuilds the member saved by loginUser; it throws a RuntimeException when no member JSON is
     * stored.
     */
    public static Member getLoggedInMember(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("LOGGED_IN_MEMBER_INFO", null);
        if (Strings.isNullOrEmpty(response)) {
            throw new RuntimeException("No user logged in");
        }
        return new Gson().fromJson(response, Member.class);
    }

    /**
     * Marks offline access with the literal "offline"; getOfflineAccess returns that string, or
     * null if it was never set.
     */
    public static void putOfflineAccess(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("offline","offline");
        editor.commit();
    }

    public static String getOfflineAccess(Context context){
        SharedPreferences sp = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        return sp.getString("offline",null);
    }

    /**
     * Throws when the spouse entry is missing or empty; if loginUser stored a null spouse, Gson
     * writes the text "null", which is not empty, so no exception is thrown.
     */
    public static Member getLoggedInMembersSpouse(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("LOGGED_IN_MEMBER_SPOUSE_INFO", null);
        if (Strings.isNullOrEmpty(response)) {
            throw new RuntimeException("No user logged in");
        }
        return new Gson().fromJson(response, Member.class);
    }

    /**
     * Needs a TypeToken because the children are stored as a JSON array, which Gson must turn back
     * into a typed List.
     */
    public static List<Children> getLoggedInMemberChildren(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("LOGGED_IN_MEMBER_CHILD_INFO", null);
        if (Strings.isNullOrEmpty(response)) {
            throw new RuntimeException("No user logged in");
        }

        Type type = new TypeToken<List<Children>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }


    /**
     * The TypeToken here describes a plain class, so it gives the same result as passing
     * BusinessDetails.class.
     */
    public static BusinessDetails getLoggedInMemberBusinessInfo(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("LOGGED_IN_MEMBER_BUSINESS_INFO", null);
        if (Strings.isNullOrEmpty(response)) {
            throw new RuntimeException("No user logged in");
        }

        Type type = new TypeToken<BusinessDetails>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    /**
     * Product JSON comes from loginUser and is rebuilt as a typed list, like the children list.
     */
    public static List<ProductDetails> getLoggedInMemberProductInfo(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("LOGGED_IN_MEMBER_PRODUCT_INFO", null);
        if (Strings.isNullOrEmpty(response)) {
            throw new RuntimeException("No user logged in");
        }

        Type type = new TypeToken<List<ProductDetails>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }


    /**
     * To get the MemberType whether the logged in user is a MEMBER/SPOUSE
     */
    public static Constants.MemberType getLoggedInMemberType(Activity activity) {
        // Reads the raw string loginUser stored from getMemberType; an empty or missing value
        // means no login and throws.
        SharedPreferences sharedPref = activity.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("member_type", null);
        if (Strings.isNullOrEmpty(response)) {
            throw new RuntimeException("No user logged in");
        }

        // The check is case-sensitive against the lowercased enum name, so only the exact text
        // "member" gives MEMBER; any other non-empty value, such as "spouse", falls through to
        // SPOUSE.
        if (response.equals(Constants.MemberType.MEMBER.name().toLowerCase())) {
            return Constants.MemberType.MEMBER;
        } else {
            return Constants.MemberType.SPOUSE;
        }

    }

    /**
     * Uses apply, so the flag is written to disk in the background and the call returns without
     * waiting.
     */
    public static void gcmRegister(Context context) {
        context.getSharedPreferences("sentTokenToServer", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("sentTokenToServer", true)
                .apply();
    }

    /**
     * Returns false until gcmRegister has run at least once on this install.
     */
    public static boolean gcmCheckRegister(Context context) {
        return context.getSharedPreferences("sentTokenToServer", Context.MODE_PRIVATE)
                .getBoolean("sentTokenToServer", false);
    }

    /**
     * Each push-related value has its own preference file, which getDebugBuild later opens by the
     * same name.
     */
    public static void storeGcmToken(Context context, String token) {
        context.getSharedPreferences("gcmtoken", Context.MODE_PRIVATE)
                .edit()
                .putString("gcmtoken", token)
                .apply();
    }

    /**
     * Despite the parameter name, the value stored is an update time, which getDebugBuild reports
     * as "gcmUpdateAt".
     */
    public static void storeGcmUpdateTime(Context context, String token) {
        context.getSharedPreferences("gcmupdatetime", Context.MODE_PRIVATE)
                .edit()
                .putString("gcmupdatetime", token)
                .apply();
    }

    /**
     * Reported by getDebugBuild under the key "offlineUpdateAt".
     */
    public static void storeOfflineUpdateTime(Context context, String token) {
        context.getSharedPreferences("offlineupdatetime", Context.MODE_PRIVATE)
                .edit()
                .putString("offlineupdatetime", token)
                .apply();
    }

    /**
     * With a null context it does nothing, so nothing is cached; otherwise the cache date and
     * birthday JSON are committed together.
     */
    public static void storeBirthdayDetails(Context context, String birthdayCacheDate, BirthdayModel birthdayList) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("celebrationBirthdayCacheDate", birthdayCacheDate);
            editor.putString("celebrationBirthday", new Gson().toJson(birthdayList));
            editor.commit();
        }
    }

    /**
     * Stores the cache date next to the data so callers can compare it with
     * getCelebrationAnniversaryCacheDate before reusing the cache.
     */
    public static void storeAnniversaryDetails(Context context, String anniversaryCacheDate, AnniversaryModel anniversaryList) {
        SharedPreferences sp = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("celebrationAnniversaryCacheDate", anniversaryCacheDate);
        editor.putString("celebrationAnniversary", new Gson().toJson(anniversaryList));
        editor.commit();
    }

    /**
     * Throws "Birthday Details Not Found" until storeBirthdayDetails has cached something.
     */
    public static BirthdayModel getBirthdayDetails(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("celebrationBirthday", null);
        if (Strings.isNullOrEmpty(response)) {
            throw new RuntimeException("Birthday Details Not Found");
        }

        return new Gson().fromJson(response, BirthdayModel.class);
    }

    /**
     * Mirrors getBirthdayDetails for the anniversary cache and throws when nothing has been
     * stored.
     */
    public static AnniversaryModel getAnniversaryDetails(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("celebrationAnniversary", null);
        if (Strings.isNullOrEmpty(response)) {
            throw new RuntimeException("Anniversary Details Not Found");
        }

        return new Gson().fromJson(response, AnniversaryModel.class);
    }

    /**
     * Reads the club code from the member JSON that loginUser saved, by deserializing the whole
     * Member.
     */
    public static String getClubCode(Context context) {

        String club_code;
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("LOGGED_IN_MEMBER_INFO", null);
        Member member = new Gson().fromJson(response, Member.class);
        club_code = member.getClub_code();
        return club_code;
    }

    /**
     * Returns the stored anniversary JSON text itself, not the cache date, or null when nothing is
     * cached.
     */
    public static String getAnniversaryCache(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String cachemonth = sharedPref.getString("celebrationAnniversary", null);
        return cachemonth;
    }

    /**
     * Null until storeBirthdayDetails has been called with a non-null context.
     */
    public static String getCelebrationBirthdayCacheDate(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String cachemonth = sharedPref.getString("celebrationBirthdayCacheDate", null);
        return cachemonth;
    }

    /**
     * Null until storeAnniversaryDetails has run.
     */
    public static String getCelebrationAnniversaryCacheDate(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String cachemonth = sharedPref.getString("celebrationAnniversaryCacheDate", null);
        return cachemonth;
    }

    /**
     * Replaces any earlier enquiry cache in full.
     */
    public static void storeEnquiryDetails(Context context, EnquiryModel enquiryResponse) {
        SharedPreferences sp = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("enquiryDetails", new Gson().toJson(enquiryResponse));
        editor.commit();
    }

    /**
     * Has no empty check: when nothing is stored, Gson gets a null string and returns null, so
     * callers must handle a null model.
     */
    public static EnquiryModel getEnquiryDetails(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("enquiryDetails", null);
        return new Gson().fromJson(response, EnquiryModel.class);
    }


    /**
     * Uses its own key, "memberListDetails", separate from the "memberResponse" list written by
     * storeMemberResponse.
     */
    public static void storeMemberListDetails(Context context, List<Member> memberListResponse) {
        SharedPreferences sp = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("memberListDetails", new Gson().toJson(memberListResponse));
        editor.commit();
    }

    /**
     * Returns null when no list has been stored, because Gson returns null for a null input
     * string.
     */
    public static List<Member> getMemberListDetails(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String response = sharedPref.getString("memberListDetails", null);
        Type type = new TypeToken<List<Member>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    /**
     * Always returns a map with exactly three entries; any value that was never stored comes back
     * as an empty string rather than null.
     */
    public static HashMap<String, String> getDebugBuild(Context context) {
        HashMap<String, String> gcmDetails = new HashMap<>();
        SharedPreferences pref = context.getSharedPreferences("gcmtoken", Context.MODE_PRIVATE);
        SharedPreferences location = context.getSharedPreferences("offlineupdatetime", Context.MODE_PRIVATE);
        SharedPreferences pre = context.getSharedPreferences("gcmupdatetime", Context.MODE_PRIVATE);
        String token = pref.getString("gcmtoken", "");
        String gps = location.getString("offlineupdatetime", "");
        String gcmTime = pre.getString("gcmupdatetime", "");
        gcmDetails.put("gcmDeviceToken", token);
        gcmDetails.put("offlineUpdateAt", gps);
        gcmDetails.put("gcmUpdateAt", gcmTime);
        return gcmDetails;
    }

    // Get Current Date in Format
    public static String getCurrentDate() {
        // Uses the device's default time zone and locale, so the result follows the phone's
        // current local date.
        Calendar c = Calendar.getInstance();

        // Pads day and month to two digits and writes a four-digit year, separated by slashes.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        // Also prints the result to standard output, which Android sends to the system log.
        System.out.println("Current date in String Format: " + formattedDate);
        return formattedDate;
    }
}
