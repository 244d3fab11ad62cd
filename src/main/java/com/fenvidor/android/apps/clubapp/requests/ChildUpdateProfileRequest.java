/*
 * Posts profile fields to update_child_profile as a form POST through BaseRequest.update. The
 * reply arrives as an unparsed string, and without a connection the base class shows an alert
 * instead of queuing anything.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ChildUpdateProfileRequest extends BaseRequest<String> {

    public ChildUpdateProfileRequest(Context context) {
        super(null);
    }

    public void childUpdateProfile(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);
    }

    protected Type getTypeToken() {
        return new TypeToken<String>(){}.getType();
    }

    protected String getUrl() {
        return String.format("%s/api/update_child_profile", getBaseUrl());
    }
}
