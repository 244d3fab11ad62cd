/*
 * Static helpers for picking images. checkPermission gates a pick on READ_EXTERNAL_STORAGE and
 * opens the system prompt when the permission is missing. decodeUri turns the chosen content URI
 * into a Bitmap with the options the caller passes. The prompt's answer arrives later in the
 * activity's onRequestPermissionsResult with request code 123, so a false return means the caller
 * waits for that callback before picking.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Storage permission check and picked-image decoding for the image pickers.
 */
public class Utility {

    /**
     * Request code of the storage permission prompt; the callers' onRequestPermissionsResult
     * handle 123.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * Returns true if READ_EXTERNAL_STORAGE is granted; otherwise asks for it from the activity
     * (the context must be one) and returns false.
     */
    public static boolean checkPermission(Context context) {
        // ContextCompat treats a declared permission as granted on devices older than runtime
        // permissions.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The cast throws ClassCastException for a context that is not an activity, such as the
        // application.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        return false;
    }

    /**
     * Decodes the picked image from the content stream of its URI, so any provider works; null
     * when the URI cannot be opened.
     */
    public static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // The options let callers set inSampleSize or inJustDecodeBounds; with
            // inJustDecodeBounds true the result is null and only the options receive the image
            // size.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including a decode that returns null.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
