/*
 * Posts the fields of one enquiry to the insert_enquiry endpoint via the base update call and
 * reads the reply as a String. Batches of enquiries go through MultipleEnquiryAddRequest instead.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SingleEnquiryAddRequest extends BaseRequest<String> {

	public SingleEnquiryAddRequest(Context context) {
		super(null);
	}

	public void addEnquiry(HashMap<String, String> params,
			BaseCallBack<String> callback) {
		// The endpoint is resolved before the call and passed with the caller's HashMap.
		super.update(getUrl(), callback, params);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	protected String getUrl() {
		return String.format("%s/api/insert_enquiry", getBaseUrl());
	}

}
