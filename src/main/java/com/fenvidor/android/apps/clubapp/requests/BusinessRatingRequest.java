/*
 * Posts the given fields as a form POST to send_business_rating through BaseRequest.update and
 * hands the raw reply string to the callback; no club_code is added on this path, and offline it
 * only shows an alert.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BusinessRatingRequest extends BaseRequest<String> {

    public BusinessRatingRequest(Context context) {
        super(null);
    }

    public void BusinessRating(HashMap<String, String> params, BaseCallBack<String> callBack) {
        super.update(getUrl(), callBack, params);
    }

    protected Type getTypeToken() {
        return new TypeToken<String>(){}.getType();
    }

    protected String getUrl() {
        return String.format("%s/api/send_business_rating", getBaseUrl());
    }
}
