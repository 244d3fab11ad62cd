/*
 * Hosts the settings fragment under a font-size theme read from the default shared preferences,
 * and reports back to the launching screen whether settings changed. The theme is applied in
 * onCreate before the fragment is added. The fragment reports changes through settingsChanged,
 * which stores a flag. That flag is returned as the boolean extra "prefs_changed" with RESULT_OK,
 * both on back press and on stop.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends AppCompatActivity implements SettingsFragment.ISettings {

    /**
     * Starts false and is set only through settingsChanged, so a caller reads false unless the
     * fragment reported a change.
     */
    boolean prefs_changed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the fragment transaction so the fragment's views pick up the chosen font
        // theme.
        applyTheme();
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void applyTheme() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ContextThemeWrapper selectedTheme = new ContextThemeWrapper(SettingsActivity.this, R.style.Theme_DesignDemo_MediumFont);
        // The size is stored as a string, and "1" (medium) is the default. For example "0" selects
        // SmallFont and "2" selects LargeFont, while any other number keeps MediumFont; a
        // non-numeric value makes parseInt throw.
        int prefFontSize = Integer.parseInt(prefs.getString(getString(R.string.selected_font_size), "1"));
        switch (prefFontSize) {
            case 0:
                selectedTheme = new ContextThemeWrapper(SettingsActivity.this, R.style.Theme_DesignDemo_SmallFont);
                break;
            case 2:
                selectedTheme = new ContextThemeWrapper(SettingsActivity.this, R.style.Theme_DesignDemo_LargeFont);
                break;
        }
        // Copies the chosen style's attributes into this activity's own theme.
        getTheme().setTo(selectedTheme.getTheme());
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("prefs_changed", prefs_changed);
        setResult(RESULT_OK, intent);
        finish();
        // The result is set before finish so the caller receives the flag; onStop sets the same
        // result too, so it is in place however the screen ends later.
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        // Puts the same flag into the result when the screen leaves the foreground, covering exits
        // other than back.
        Intent intent = getIntent();
        intent.putExtra("prefs_changed", prefs_changed);
        setResult(RESULT_OK, intent);
        super.onStop();
    }

    @Override
    public void settingsChanged(boolean prefs_changed) {
        this.prefs_changed = prefs_changed;
        Log.d("MyLog","ir settingsChanged");
    }
}
