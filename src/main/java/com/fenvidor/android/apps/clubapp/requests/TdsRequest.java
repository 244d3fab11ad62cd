/*
 * Sends the caller's fields to the tds endpoint via the base update call and reads the reply as a
 * plain String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TdsRequest extends BaseRequest<String>{
	public TdsRequest() {
		super(null);
	}

	public void tds(HashMap<String, String> params,
			BaseCallBack<String> callback) {
		// The endpoint is computed before the call and passed with the map.
		super.update(getUrl(), callback, params);
	}
	
	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/tds", getBaseUrl());
	}
}
