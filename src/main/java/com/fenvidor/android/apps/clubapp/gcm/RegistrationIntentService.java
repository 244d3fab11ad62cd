/*
 * Obtains a GCM registration token for the app's sender ID, subscribes it to each topic in TOPICS,
 * and then sends a local "registrationComplete" broadcast carrying the token. If anything fails,
 * "sentTokenToServer" is set false in the default shared preferences, and the broadcast is still
 * sent with whatever the token field holds at that point.
 */
package com.fenvidor.android.apps.clubapp.gcm;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.fenvidor.android.apps.clubapp.R;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {
    Intent i;
    String token;
    Activity activity;
    private static final String TAG = "RegIntentService";
    /**
     * Each name is subscribed as "/topics/" plus the name.
     */
    private static final String[] TOPICS = {"global"};

    /**
     * The TAG string becomes the name of the IntentService worker thread.
     */
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // A blocking network call. It runs on IntentService's worker thread, using the sender
            // ID string resource and the GCM scope.
            token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.i(TAG, "GCM Registration Token received");

            // Subscribe to topic channels
            subscribeTopics(token);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Recording false lets other code see that registration did not finish.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        // LocalBroadcastManager delivers only to receivers in this app process that are registered
        // for "registrationComplete".
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }


    /**
     * Subscribes the given registration token to every topic in TOPICS.
     *
     * @param token The registration token.
     */

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // An IOException here ends the loop early, so later topics stay unsubscribed, and
            // onHandleIntent's catch handles it.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

}
