/*
 * Android creates it once before any screen. onCreate stores it as the static instance that
 * screens and requests reach through getInstance, and sets Calligraphy's default font attribute.
 * URLs come from AppConfigNew on each call, while the request queue and image loader are built on
 * first use and then shared by every caller.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: connectivity check, the server URLs of this club's configuration, the Volley
 * queue and image loader, and the folder the offline copy is written to.
 */
public class ClubAppApplication extends Application {
    public static final String TAG = ClubAppApplication.class.getSimpleName();
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static ClubAppApplication instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public static synchronized ClubAppApplication getInstance() {
        // Null until onCreate has run; synchronized guards only this read.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // True for any connected active network, which says nothing about whether the club's
        // server answers.
        return networkInfo != null && networkInfo.isConnected();
    }

    public String getBackendUrl() {
        // Each call asks AppConfigNew again and casts the Object to String; nothing is cached
        // here.
        return (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BASE_URL);
    }

    public String getBackendImageUrl() {
        return (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BASE_IMAGE_URL);
    }

    public String getHotelUrl() {
        return (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.HOTEL_URL);
    }

    public String getYoutubePlaylistUrl() {
        return AppConfigNew.YOUTUBE_PLAYLIST_URL;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The application context keeps the queue from holding on to any activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Every request gets the same tag, so cancelAll with TAG on the queue would drop them all
        // together.
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // LruCache counts entries by default, so this holds at most 20 bitmaps whatever
                // their size, evicting the least recently used.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /**
     * The private folder that dao.OfflineFragment saves the offline images to.
     */
    public String getInstallDirectoryPath(Context context) {
        // getDir creates the folder if it is missing and gives it the platform's "app_" prefix, so
        // the path ends in app_clubapp.
        return new ContextWrapper(context).getDir("clubapp", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public void trackScreenView(String screenName) {
        // Only logs the name at debug level, and nothing is sent anywhere.
        Log.d(TAG, "Screen: " + screenName);
    }

    /**
     * True when Google Play services can be used; otherwise shows the user's fix where there is one.
     */
    public boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // The request code comes back to the activity's onActivityResult once the user
                // leaves the fix the dialog starts.
                apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            // Returns false in both branches, so callers learn of the problem even when the dialog
            // was shown.
            return false;
        }
        return true;
    }
}
