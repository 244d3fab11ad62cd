package com.google.android.gms.gcm;

/**
 * Stand-in for GoogleCloudMessaging (com.google.android.gms:play-services-gcm), written for this
 * project because no registry serves the library. Only the scope constant the app uses.
 */
public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
