package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for YouTubeInitializationResult of the YouTube Android Player API, written for this
 * project because no registry serves the library. The stand-in player never fails, so these are
 * only here for the app's failure path.
 */
public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // This shows only the constant's name, not the library's dialog that offers a fix.
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
