/*
 * Static wrappers around the app's default SharedPreferences for saving, reading and removing
 * string and boolean values by key. Each read falls back to the caller's default when the lookup
 * throws, and writes use commit(), so they finish before the method returns.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtil {

    /**
     * With a null context nothing is saved and no error is reported.
     */
    public static void saveToPrefs(final Context aContext, final String aKey,
                                   final String aValue) {

        if (aContext != null) {
            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(aContext);
            final SharedPreferences.Editor editor = prefs.edit();

            editor.putString(aKey, aValue);

            // commit() writes synchronously, so a read right after this call sees the new value.
            editor.commit();
        }
    }

    /**
     * Returns aDefault if the key is missing or if anything in the lookup throws, such as a value
     * stored under this key with a non-string type.
     */
    public static String getFromPrefs(final Context aContext,
                                      final String aKey, final String aDefault) {
        String value = aDefault;

        try {
            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(aContext);
            value = prefs.getString(aKey, aDefault);
        } catch (Exception e) {
            e.printStackTrace();
            value = aDefault;
        }

        return value;
    }

    /**
     * Here the preferences are fetched outside the try, so only the getBoolean call, for example a
     * type mismatch, falls back to aDefault.
     */
    public static Boolean getBoolFromPrefs(final Context aContext,
                                           final String key, final Boolean aDefault) {
        Boolean value = aDefault;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(aContext);

        try {
            value = prefs.getBoolean(key, aDefault);
        } catch (Exception e) {
            e.printStackTrace();
            value = aDefault;
        }

        return value;
    }

    /**
     * Returns true whenever edit, remove and commit complete without throwing; the boolean that
     * commit returns is not checked. Removing a key that is absent still returns true.
     */
    public static boolean removePrefs(final Context aContext,
                                      final String aKey) {
        boolean removed = false;

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(aContext);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(aKey);
            editor.commit();
            removed = true;
        } catch (final Exception e) {
            removed = false;
        }

        return removed;
    }

}
