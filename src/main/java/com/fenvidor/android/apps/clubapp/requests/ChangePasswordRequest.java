/*
 * Targets the chgpass endpoint with ChangePasswordResponse as its result type and no DAO; callers
 * use the inherited get, which adds club_code to the query because this URL is not exempt.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.ChangePasswordResponse;

import java.lang.reflect.Type;

public class ChangePasswordRequest extends BaseRequest<ChangePasswordResponse> {

    public ChangePasswordRequest(Context context) {
        super(null);
    }

    protected Type getTypeToken() {
        return new TypeToken<ChangePasswordResponse>(){}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/chgpass", getBaseUrl());
    }
}
