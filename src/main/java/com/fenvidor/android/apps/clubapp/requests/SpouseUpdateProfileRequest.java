/*
 * Sends updated spouse profile fields to the spouseupdateprofile endpoint via the base update
 * call. The reply is parsed as a plain String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SpouseUpdateProfileRequest extends BaseRequest<String> {

	public SpouseUpdateProfileRequest(Context context) {
		super(null);
	}

	public void spouseUpdateProfile(Map<String, String> params,
			BaseCallBack<String> callback) {
		// This method accepts any Map, and the endpoint is computed before the call.
		super.update(getUrl(), callback, params);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	protected String getUrl() {
		return String.format("%s/api/spouseupdateprofile", getBaseUrl());
	}

}
