/*
 * Posts a map of form fields to the addSpouse endpoint through BaseRequest.update and hands the
 * raw string reply to the callback. It is built with no DAO, so when offline the base class shows
 * an alert instead.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AddProfileRequest extends BaseRequest<String> {

    public AddProfileRequest(Context context) {
        super(null);
    }

    public void addProfile(Map<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);
    }

    protected Type getTypeToken() {
        return new TypeToken<String>(){}.getType();
    }

    protected String getUrl() {
        return String.format("%s/api/addSpouse", getBaseUrl());
    }
}
