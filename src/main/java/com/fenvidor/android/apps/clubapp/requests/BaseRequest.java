/*
 * Wraps Volley calls to the club backend for one result type T, with subclasses supplying the
 * endpoint URL and a type token. get and list turn a param map into a GET query through
 * createGetWithParams and send a GsonRequest; update sends a form POST as a StringRequest. Each
 * first asks the application whether it is online; if not, get and list fall back to an optional
 * DAO and update shows an alert.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.app.Activity;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.dao.GenericEntityDao;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest<T> {
    public static final String TAG = BaseRequest.class.getSimpleName();
    /**
     * Optional offline source; when it is null, get shows the alert box instead of searching.
     */
    private GenericEntityDao dao;
    /**
     * Runtime class of T, set in the constructor and used by get to parse replies.
     */
    private Class<T> classType;

    public BaseRequest(GenericEntityDao dao) {
        this.dao = dao;

        // Reads T from the subclass declaration, so AttendanceRequest extends
        // BaseRequest<Attendance> yields Attendance.class. This works only when the concrete class
        // extends BaseRequest directly with a plain class argument; a deeper subclass or an
        // argument such as List<X> fails one of the casts.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.classType = (Class) type;
    }

    /**
     * Full generic Type for list(), such as ArrayList<AwardsBO>, which a Class cannot express.
     */
    protected abstract Type getTypeToken();
    protected abstract String getUrl();

    /**
     * Passes a fresh mutable map, since createGetWithParams may put club_code into it.
     */
    public void get(final BaseCallBack<T> callBack) {
        get(callBack, Maps.newHashMap());
    }

    /**
     * Offline, the lookup goes to dao.search with the same params; a request built without a DAO
     * shows the offline alert instead.
     */
    public void get(final BaseCallBack<T> callBack, Map<String, String> params) {
        if (ClubAppApplication.getInstance().isOnline()) {
            callBack.startProgressDialog();

            Response.Listener<T> listener = new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showNetworkFailureAlertBox();
                    callBack.onError(error.getMessage());
                }
            };

            // This call also mutates params by adding club_code when the URL qualifies, so the map
            // given to GsonRequest below carries it too.
            String urlString = this.createGetWithParams(getUrl(), params, callBack.getActivity());
            Log.d("getUrl", urlString);
            // Parses with classType, not getTypeToken, so get yields a single T; a user-key header
            // is attached.
            GsonRequest<T> request = new GsonRequest<T>(Request.Method.GET, urlString, classType,
                    Maps.newHashMap(ImmutableMap.<String, String>builder()
                        .put("user-key", "YOUR_USER_KEY")
                        .build()), params, listener, errorListener);

            ClubAppApplication.getInstance().addToRequestQueue(request);
            // A 20-second timeout and zero retries mean one slow attempt ends in the error
            // listener.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else if (dao == null) {
            callBack.showAlertBox();
        } else {
            dao.search(callBack, params);
        }
    }

    /**
     * Fetches a list of T using getTypeToken and an empty query, plus club_code when the URL
     * qualifies. Unlike get, it opens no progress dialog, and offline it calls dao.findAll, so it
     * needs a request built with a DAO.
     */
    public void list(final BaseCallBack<List<T>> callBack) {
        Type typeToken = getTypeToken();
        if (ClubAppApplication.getInstance().isOnline()) {
            HashMap<String, String> params = new HashMap<>();
            String urlString = this.createGetWithParams(getUrl(), params, callBack.getActivity());
            Log.d("getUrl", getUrl());
            Response.Listener<List<T>> listener = new Response.Listener<List<T>>() {

                @Override
                public void onResponse(List<T> response) {
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showNetworkFailureAlertBox();
                    callBack.onError(error.getMessage());
                }
            };

            GsonRequest<List<T>> request = new GsonRequest<List<T>>(Request.Method.GET, urlString, typeToken,
                    Maps.newHashMap(), Maps.newHashMap(), listener, errorListener);

            ClubAppApplication.getInstance().addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            dao.findAll(callBack);
        }
    }

    /**
     * Sends params as a form-encoded POST body to the given URL. It skips createGetWithParams, so
     * no club_code is added, and offline it only shows the alert box; the reply string is logged
     * and passed on unparsed.
     */
    public void update(String url, final BaseCallBack<String> callBack, final Map<String, String> params) {
        Log.d("url", url);

        if (ClubAppApplication.getInstance().isOnline()) {
            callBack.startProgressDialog();

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("response", response);
                    callBack.hideProgressDialog();
                    callBack.onDataReady(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e(TAG, "Error " + error.getMessage());
                    callBack.hideProgressDialog();
                    callBack.showNetworkFailureAlertBox();
                    callBack.onError(error.getMessage());
                }
            };

            StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
                @Override
                protected Map<String, String> getParams(){
                    return params;
                }
            };

            ClubAppApplication.getInstance().addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            callBack.showAlertBox();
        }
    }

    /**
     * Appends params as a URL-encoded query. The exempt check is a substring match on the whole
     * URL, host included; any other URL gets club_code set to 1, overwriting a caller's value.
     * Example: .../api/attendence with {mid=7} becomes .../api/attendence?mid=7&club_code=1,
     * though HashMap iteration may order the pairs differently.
     */
    private String createGetWithParams(String url, Map<String, String> params, Activity activity) {
        // Endpoints not scoped to a club get no club_code parameter
        if (!url.contains("login") && !url.contains("rsvp") && !url.contains("forgotpassword") && !url.contains("khmembers") && !url.contains("other_details") && !url.contains("registration") && !url.contains("teams")) {
            params.put("club_code", "1");
        }

        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // Null values are dropped, key and all.
            if (value != null) {
                String encodedValue;
                try {
                    // Values are UTF-8 encoded, so a space becomes +, while keys go in as given;
                    // the & is added only after a successful encode, so skipped entries leave no
                    // stray separator.
                    encodedValue = URLEncoder.encode(String.valueOf(value), Charsets.UTF_8.name());
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(key).append("=").append(encodedValue);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }

        if (sb.toString().isEmpty()) {
            return url;
        } else {
            return url + (url.contains("?") ? "&" : "?") + sb.toString();
        }
    }

    /**
     * Read from the application on each call, so every subclass's getUrl builds on the current
     * backend URL.
     */
    protected String getBaseUrl() {
        return ClubAppApplication.getInstance().getBackendUrl();
    }

    protected String getHotelUrl() {
        return ClubAppApplication.getInstance().getHotelUrl();
    }

    protected String getYouTubeUrl() {
        return ClubAppApplication.getInstance().getYoutubePlaylistUrl();
    }
}
