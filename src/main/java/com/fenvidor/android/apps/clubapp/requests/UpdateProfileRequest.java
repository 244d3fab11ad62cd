/*
 * Posts profile fields to the update_profile endpoint via the base update call. The server's reply
 * is handed to the callback as a plain String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UpdateProfileRequest extends BaseRequest<String> {

	public UpdateProfileRequest(Context context) {
		super(null);
	}

	public void updateProfile(HashMap<String, String> params,
			BaseCallBack<String> callback) {
		// The endpoint is built by getUrl before the call and passed explicitly.
		super.update(getUrl(), callback, params);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	protected String getUrl() {
		return String.format("%s/api/update_profile", getBaseUrl());
	}

}
