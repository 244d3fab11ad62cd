/*
 * Sends signup fields to the signup endpoint through the base update call and parses the reply as
 * a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SignupRequest extends BaseRequest<String> {

	public SignupRequest() {
		super(null);
	}

	public void signup(HashMap<String, String> params,
			BaseCallBack<String> callback) {
		super.update(getUrl(), callback, params);
	}

	@Override
	protected Type getTypeToken() {
		// The fully qualified name refers to the same Gson TypeToken class that is imported above.
		return new com.google.gson.reflect.TypeToken<String>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/signup", getBaseUrl());
	}

}
