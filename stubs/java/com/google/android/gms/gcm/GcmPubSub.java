package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GcmPubSub (com.google.android.gms:play-services-gcm), written for this project
 * because no registry serves the library. Records the subscribed topics instead of telling a
 * server.
 */
public class GcmPubSub {

    private static GcmPubSub instance;
    private final List<String> topics = new ArrayList<>();

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        // Unlike the library, this makes no network call, checks no topic format and keeps
        // duplicates.
        topics.add(topic);
    }

    public synchronized List<String> getTopics() {
        return new ArrayList<>(topics);
    }
}
