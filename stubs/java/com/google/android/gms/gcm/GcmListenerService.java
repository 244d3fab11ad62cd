/*
 * This stub handles no intents; the library itself calls onMessageReceived for incoming pushes.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for GcmListenerService (com.google.android.gms:play-services-gcm), written for this
 * project because no registry serves the library. A plain Service: whoever delivers a push calls
 * onMessageReceived directly.
 */
public abstract class GcmListenerService extends Service {

    /**
     * Called with the sender and the message data of a push.
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
