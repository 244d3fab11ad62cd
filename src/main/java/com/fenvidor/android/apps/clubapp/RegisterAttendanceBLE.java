/*
 * Registers the signed-in member's attendance at an event once a nearby Bluetooth device with the
 * expected server name is discovered. onCreate gathers the event id from the intent, the member id
 * and the device's ANDROID_ID. onResume checks location permission on API 23 and above, then hands
 * off to initBluetooth. Bluetooth setup either asks the user to enable the adapter, continuing in
 * onActivityResult, or starts a scan directly, and mReceiver watches the discovery results. When
 * the server name matches, sendAttendance posts the collected ids and aCallBack reports the
 * outcome, closing the screen on success or on a duplicate registration.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.AttendanceSendRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.Map;

public class RegisterAttendanceBLE extends AppCompatActivity {
    final String TAG = "MyLog " + getClass().getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the answer to the enable-Bluetooth
     * prompt.
     */
    private static final int REQUEST_ENABLE_BT = 3;
    private BluetoothAdapter mBluetoothAdapter = null;
    IntentFilter intentFilter;
    ProgressBar progressBar;
    TextView tvStatus;
    /**
     * Attendance payload values collected in onCreate and read by sendAttendance.
     */
    String eventId = "";
    String memberId = "";
    String deviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_attendance);
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setTitle("Register Attendance");


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras containing an eventId string.
        eventId = extras.getString("eventId");
        Log.d("eventId", eventId);

        Member loggedInMember = UserUtil.getLoggedInMember(getApplicationContext());
        Log.d("memberId", loggedInMember.getId());
        // Accounts of type MEMBER send getId(), and all other member types send getMid(), as the
        // attendance member id.
        memberId = UserUtil.getLoggedInMemberType(this) == Constants.MemberType.MEMBER ? loggedInMember.getId() : loggedInMember.getMid();

        // ANDROID_ID is sent as deviceid with each attendance request.
        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.d(TAG, "deviceId=" + deviceId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // From API 23, discovery results need coarse location granted at runtime. When the
        // permission is missing, a request is made and setup continues in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (requestPermission23()) {
                initBluetooth();
            }
        } else {
            initBluetooth();
        }
    }

    /**
     * Request code that ties the permission prompt to its case in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_COARSE_LOCATION = 1;

    @TargetApi(23)
    public boolean requestPermission23() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_COARSE_LOCATION);
            return false;
        } else
            return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    initBluetooth();

                } else {

                    // A denial only shows a toast; no scan starts and the screen stays open.
                    Toast.makeText(getApplicationContext(), "You can't use this feature by rejecting permission for COARSE_LOCATION", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Gets the default adapter and either starts scanning right away or first asks the user to
     * turn Bluetooth on.
     */
    public void initBluetooth() {
        Log.d(TAG, "initBT");
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), "Bluetooth not supported or not working", Toast.LENGTH_LONG).show();
        } else {
            Log.d("initBT", mBluetoothAdapter.getName());

            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The answer to the enable prompt comes back to onActivityResult with
                // REQUEST_ENABLE_BT.
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                ScanBluetoothServer();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so start scanning
                    ScanBluetoothServer();

                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(getApplicationContext(), R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    // Refusing to enable Bluetooth closes the screen.
                    finish();
                }
        }
    }

    /**
     * Cancels any discovery already running so that a fresh scan begins. The receiver is
     * registered before startDiscovery so that found-device broadcasts from this scan reach it.
     */
    public void ScanBluetoothServer() {
        Log.d(TAG, "ScanBluetoothServer");
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        registerReceiver();
        mBluetoothAdapter.startDiscovery();
        tvStatus.setText("Scanning Server \n\n Make sure you are near server device.");
    }

    /**
     * Registers mReceiver once; later scans keep that registration until onDestroy drops it. The
     * filter holds only ACTION_FOUND, so the ACTION_DISCOVERY_FINISHED branch in mReceiver never
     * receives events from this registration.
     */
    void registerReceiver() {
        if (intentFilter != null) {
            return;
        }
        intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Register for broadcasts when a device is discovered
        registerReceiver(mReceiver, intentFilter);
    }

    void retryServerScan() {
        // Waits 3 seconds, setting the retry text on each 1-second tick, then scans again. It is
        // called only from the discovery-finished branch of mReceiver.
        CountDownTimer aCounter = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvStatus.setText("Retrying Server Scan \n\n Please go near server device.");
            }

            @Override
            public void onFinish() {
                ScanBluetoothServer();
            }
        };
        aCounter.start();
    }

    /**
     * Reads an integer status and a message from the reply. Status 1 means the attendance was
     * registered, and the fixed duplicate text means this device already registered; both close
     * the screen after Okay. Other failures show the message as a toast and keep the screen open,
     * and a missing key throws and is only printed.
     */
    private BaseCallBack<JsonObject> aCallBack = new BaseCallBack<JsonObject>(this) {
        @Override
        public void onDataReady(final JsonObject jsonObject) {
            Log.d("aSendCallBack", "" + jsonObject);
            try {

                int status = jsonObject.get("status").getAsInt();
                String message = jsonObject.get("message").getAsString();
                if (status == 1) {
                    showAlert("Attendance Registered Successfully!", true);
                } else {
                    // Compares exactly against the server's text, including the trailing space;
                    // any other wording falls through to the toast.
                    if (message.equals("Already attendance added for ")) {
                        showAlert("Attendance already registered from this device", true);
                    } else {
                        Toast.makeText(RegisterAttendanceBLE.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void sendAttendance() {
        // club_code comes from the stored user data, type marks the client as android and attend
        // is always "1".
        Map<String, String> updateParams = Maps.newHashMap((new ImmutableMap.Builder<String, String>())
                .put("mid", memberId)
                .put("eventid", eventId)
                .put("deviceid", deviceId)
                .put("attend", "1")
                .put("club_code", UserUtil.getClubCode(this))
                .put("type", "android")
                .build());
        Log.d("updateParams", updateParams.toString());
        if (ClubAppApplication.getInstance().isOnline()) {
            new AttendanceSendRequest().get(aCallBack, updateParams);
        } else {
            // When offline, the callback's alert box is shown instead of sending.
            aCallBack.showAlertBox();
        }
    }

    /**
     * exit decides whether pressing Okay also finishes the activity.
     */
    void showAlert(String msg, final boolean exit) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(msg).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exit) {
                    finish();
                }
            }
        }).show();
    }

    // Create a BroadcastReceiver for ACTION_FOUND
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mReceiver");
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Log.d(TAG, "mReceiver device found");
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                String deviceDetails = "Name : " + device.getName() + "\n Address" + device.getAddress() + "\n BondState" + device.getBondState() + "\n BT Class " + device.getBluetoothClass();
                Log.d(TAG, "Device found = " + deviceDetails);

                // A device counts as the server only when its name equals bt_server_name exactly;
                // the null check skips devices that report no name.
                String serverName = getResources().getString(R.string.bt_server_name);
                if (device.getName() != null && device.getName().equals(serverName)) {

                    Log.d(TAG, "Server found");
                    tvStatus.setText("Server Found! \n\n Registering Attendance");
                    // Attendance is sent as soon as a matching device is reported, and discovery
                    // is cancelled right after.
                    sendAttendance();

                    // Stop discovery
                    mBluetoothAdapter.cancelDiscovery();
                }

                // When discovery is finished, retry the scan
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.d(TAG, "mReceiver device discovery finished");
                setProgressBarIndeterminateVisibility(false);
                tvStatus.setText("Server not found");
                retryServerScan();

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Make sure we're not doing discovery anymore
        try {
            // mBluetoothAdapter is null when initBluetooth never ran or found no adapter; the
            // resulting exception lands in the catch and is only printed.
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            // intentFilter is set only when the receiver is registered, so it shows whether there
            // is a receiver to unregister.
            if (intentFilter != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
