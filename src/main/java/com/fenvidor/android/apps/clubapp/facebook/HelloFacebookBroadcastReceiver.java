/*
 * Receives the Facebook SDK's broadcast results for app calls and logs each one under the
 * HelloFacebook tag. The message reports success or failure with the call id and ignores the
 * action and extras.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookBroadcastReceiver;

public class HelloFacebookBroadcastReceiver extends FacebookBroadcastReceiver {
    @Override
    protected void onSuccessfulAppCall(String appCallId,
                                       String action,
                                       Bundle extras) {
        String logStr = String.format("Photo uploaded by call " + appCallId + " succeeded.");
        Log.d("HelloFacebook", logStr);
    }

    @Override
    protected void onFailedAppCall(String appCallId,
                                   String action,
                                   Bundle extras) {
        String logStr = String.format("Photo uploaded by call " + appCallId + " failed.");
        Log.d("HelloFacebook", logStr);
    }
}
