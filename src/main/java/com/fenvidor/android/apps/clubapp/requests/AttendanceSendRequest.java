/*
 * Targets the bluetoothattendance endpoint with Gson's JsonObject as the result type, leaving the
 * reply as a generic JSON tree; it has no DAO and no methods of its own.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AttendanceSendRequest extends BaseRequest<JsonObject> {

    public AttendanceSendRequest() {
        super(null);
    }

    protected Type getTypeToken() {
        return new TypeToken<JsonObject>(){}.getType();
    }

    public String getUrl() {
        return String.format("%s/api/bluetoothattendance", getBaseUrl());
    }
}
