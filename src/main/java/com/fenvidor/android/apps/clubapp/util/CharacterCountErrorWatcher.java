/*
 * Checks the length only after each edit, in afterTextChanged, and writes or clears the layout's
 * error there; the other two callbacks do nothing. Both bounds are inclusive, so with min 3 and
 * max 10 a 3-character text clears the error.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows an error on the TextInputLayout while the length of its text is outside [min, max], and
 * clears it once the length is back inside.
 */
public class CharacterCountErrorWatcher implements TextWatcher {

    private final TextInputLayout textInputLayout;
    private final int min;
    private final int max;

    public CharacterCountErrorWatcher(TextInputLayout textInputLayout, int min, int max) {
        this.textInputLayout = textInputLayout;
        this.min = min;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() < min || s.length() > max) {
            // The message includes the current length: with min 3, max 10 and two characters typed
            // it reads "Enter 3 to 10 characters (2 now)".
            textInputLayout.setError("Enter " + min + " to " + max + " characters (" + s.length() + " now)");
        } else {
            textInputLayout.setError(null);
        }
    }
}
