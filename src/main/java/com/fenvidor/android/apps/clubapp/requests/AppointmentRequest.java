/*
 * Sends appointment form fields as a POST to the appointment endpoint via BaseRequest.update and
 * passes the raw string reply to the callback; with no DAO, offline calls only show an alert.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AppointmentRequest extends BaseRequest<String> {

    public AppointmentRequest() {
        super(null);
    }

    public void appointment(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);
    }

    protected Type getTypeToken() {
        return new TypeToken<String>(){}.getType();
    }

    public String getUrl() {
        return String.format("%s/api/appointment", getBaseUrl());
    }
}
