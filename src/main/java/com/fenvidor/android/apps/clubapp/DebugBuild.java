/*
 * A diagnostics screen that shows the stored GCM token, its last update time, the offline update
 * time and the device's ANDROID_ID, and lets the user re-run push registration. Pressing the
 * button starts RegistrationIntentService and registers a local receiver for
 * "registrationComplete". The first token that receiver gets goes to sendRegistrationToServer,
 * which posts it with the logged-in member's name and id through GcmRequest. On a "0" status
 * GcmCallBack stores the token and time and calls bind_details to refresh the labels. The receiver
 * is kept in a field so a new press or onDestroy can unregister it.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.gcm.RegistrationIntentService;
import com.fenvidor.android.apps.clubapp.model.GcmResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.GcmRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DebugBuild extends Activity {
    Button btnGcmReRegister;
    TextView lblDeviceId, lblGcmDeviceToken, lblOfflineUpdateAt, lblGcmUpdateAt;
    /**
     * Set in sendRegistrationToServer and read later by GcmCallBack, so the callback stores the
     * same token that was sent.
     */
    private String gcmDeviceToken;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Counts broadcasts since the last press; reset to 0 on each press so the receiver forwards
     * only the first token.
     */
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_build);

        bind_details();

        btnGcmReRegister = (Button) findViewById(R.id.GcmReRegister);
        btnGcmReRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check returns false the press does nothing else.
                if (ClubAppApplication.getInstance().checkPlayServices(DebugBuild.this)) {
                    i = 0;
                    Intent intent = new Intent(DebugBuild.this, RegistrationIntentService.class);
                    startService(intent);

                    // A new receiver is made and registered on every press; the previous one is
                    // unregistered first so only one receiver counts with the shared i.
                    if (mRegistrationBroadcastReceiver != null) {
                        LocalBroadcastManager.getInstance(DebugBuild.this).unregisterReceiver(mRegistrationBroadcastReceiver);
                    }
                    mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            i = i + 1;

                            // The token travels as the "token" extra; a broadcast without it
                            // passes null on.
                            String str = intent.getStringExtra("token");

                            // only the first broadcast after a re-register is sent to the server
                            if (i == 1) {
                                sendRegistrationToServer(str);
                            }
                        }
                    };

                    // LocalBroadcastManager delivers only broadcasts sent within this app process,
                    // matched here by the "registrationComplete" action.
                    LocalBroadcastManager.getInstance(DebugBuild.this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps a late broadcast from reaching a destroyed activity; the null
        // check covers the case where the button was never pressed.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            mRegistrationBroadcastReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void sendRegistrationToServer(String str) {
        // Needs a stored logged-in member; its name and id are sent alongside the token.
        Member guest_member = UserUtil.getLoggedInMember(DebugBuild.this);
        String member_name = guest_member.getName();
        String member_id = guest_member.getId();
        gcmDeviceToken = str;
        // ANDROID_ID is read afresh from the system, not taken from the stored debug values.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (ClubAppApplication.getInstance().isOnline()) {
            GcmRequest gcmRequest = new GcmRequest(getApplicationContext());
            gcmRequest.register(member_name, gcmDeviceToken, deviceId, member_id, GcmCallBack);
        } else {
            // Offline, nothing is stored and the labels keep their old values.
            GcmCallBack.showAlertBox();
        }

    }

    /**
     * Declared after its use above, but as an instance field it exists from construction, before
     * any click can reach sendRegistrationToServer.
     */
    private final BaseCallBack<GcmResponse> GcmCallBack = new BaseCallBack<GcmResponse>(this) {
        @Override
        public void onDataReady(GcmResponse result) {
            // Only status "0" counts as success; any other status leaves the stored values
            // untouched, and a null status would throw here.
            if (result.getStatus().equals("0")) {
                UserUtil.gcmRegister(getApplicationContext());
                UserUtil.storeGcmToken(getApplicationContext(), gcmDeviceToken);
                // The time is kept as text in the device's default date-time format, which is what
                // the label later shows.
                UserUtil.storeGcmUpdateTime(getApplicationContext(), DateFormat.getDateTimeInstance().format(new Date()));
                bind_details();
            }
        }
    };

    private void bind_details() {

        // Expected keys are "gcmDeviceToken", "offlineUpdateAt" and "gcmUpdateAt"; a missing key
        // gives null, which a TextView shows as empty.
        HashMap<String, String> debugBuildValues = UserUtil.getDebugBuild(DebugBuild.this);

        // Views are looked up again on each call; this runs from onCreate and again after each
        // successful registration.
        lblGcmDeviceToken = (TextView) findViewById(R.id.GcmDeviceToken);
        lblOfflineUpdateAt = (TextView) findViewById(R.id.OfflineUpdatedAt);
        lblDeviceId = (TextView) findViewById(R.id.DeviceId);
        lblGcmUpdateAt = (TextView) findViewById(R.id.GcmUpdatedAt);

        lblGcmDeviceToken.setText(debugBuildValues.get("gcmDeviceToken"));
        lblOfflineUpdateAt.setText(debugBuildValues.get("offlineUpdateAt"));
        lblGcmUpdateAt.setText(debugBuildValues.get("gcmUpdateAt"));
        lblDeviceId.setText(Settings.Secure.getString(DebugBuild.this.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
