/*
 * Posts the caller's fields to the tds_deduct endpoint through the base update call. The server's
 * reply reaches the callback as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TdsDetailRequest extends BaseRequest<String>{
	public TdsDetailRequest() {
		super(null);
	}

	public void tdsDetail(HashMap<String, String> params,
			BaseCallBack<String> callback) {
		// The URL is resolved here and handed to update together with the params map.
		super.update(getUrl(), callback, params);
	}
	
	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/tds_deduct", getBaseUrl());
	}
}
