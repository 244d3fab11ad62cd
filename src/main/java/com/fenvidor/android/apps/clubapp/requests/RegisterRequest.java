/*
 * Posts registration fields to the registration endpoint through the base update call. The reply
 * reaches the callback as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends BaseRequest<String> {

	public RegisterRequest() {
		super(null);
	}

	public void register(Map<String, String> params,
			BaseCallBack<String> callback) {
		// The full URL is computed here and passed to update together with the caller's map.
		super.update(getUrl(), callback, params);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/registration", getBaseUrl());
	}

}
