/*
 * Sends the caller's payment fields to the payments endpoint through the base update call. The
 * server's reply is delivered to the callback as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PaymentRequest extends BaseRequest<String>{

	public PaymentRequest(){
		super(null);
	}
	
	public void payment(HashMap<String, String> params,
			BaseCallBack<String> callback) {
		// getUrl is resolved before the call, so the base class receives the complete endpoint
		// along with the params.
		super.update(getUrl(), callback, params);
	}
	
	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/payments", getBaseUrl());
	}
	
}
