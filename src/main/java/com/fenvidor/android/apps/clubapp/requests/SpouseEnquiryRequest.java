/*
 * Submits spouse data fields to the spousedataentry endpoint through the base update call. The
 * server's reply is delivered to the callback as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SpouseEnquiryRequest extends BaseRequest<String> {

	public SpouseEnquiryRequest(Context context) {
		super(null);
	}

	public void spouseEnquiry(HashMap<String, String> params,
			BaseCallBack<String> callback) {
		// The URL is built by getUrl here and passed explicitly with the params.
		super.update(getUrl(), callback, params);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	protected String getUrl() {
		return String.format("%s/api/spousedataentry", getBaseUrl());
	}

}
