/*
 * Loads the preference screen from the settings XML and listens to its shared preferences only
 * while the fragment is resumed. Each change is passed on as settingsChanged(true), whatever its
 * key, so the hosting activity must implement ISettings.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The preference screen of SettingsActivity. Every change is reported to the activity, which hands
 * it back to the main screen so the screens that read the font size are rebuilt.
 */
public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Told when a preference has changed.
     */
    public interface ISettings {
        /**
         * This fragment always passes true.
         */
        void settingsChanged(boolean prefs_changed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so changes are reported only while this screen is
        // in the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        ((ISettings) getActivity()).settingsChanged(true);
    }
}
