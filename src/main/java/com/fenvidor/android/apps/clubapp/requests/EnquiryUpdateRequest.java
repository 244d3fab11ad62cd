/*
 * Updates an enquiry. The field map and callback go unchanged to the inherited update against the
 * plain /api/update_enquiry URL, and the reply is read as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class EnquiryUpdateRequest extends BaseRequest<String> {

	public EnquiryUpdateRequest(Context context) {
		super( null);
	}
	
	public void updateEnquiry(HashMap<String, String> updateenquirydet,BaseCallBack<String> callBack) {
		super.update(getUrl(),callBack,updateenquirydet);
	}

	


	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {}.getType();
	}

	@Override
	protected String getUrl() {
		return String.format("%s/api/update_enquiry",getBaseUrl());
	}

}
