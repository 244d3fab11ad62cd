/*
 * Posts feedback fields from the caller's map to the user_feedback endpoint using the base update
 * call. The server's reply is handed to the callback as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SendFeedbackRequest extends BaseRequest<String> {

	public SendFeedbackRequest(Context context) {
		super(null);
	}

	public void sendFeedback(Map<String, String> params,
			BaseCallBack<String> callback) {
		// The URL is resolved here and given explicitly to update alongside the params.
		super.update(getUrl(), callback, params);
	}
			

	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	protected String getUrl() {
		return String.format("%s/api/user_feedback", getBaseUrl());
	}

}
