/*
 * Posts a map of enquiry fields to the insert_multiple_enquiry endpoint through the base update
 * call and reads the server's reply as a plain String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MultipleEnquiryAddRequest extends BaseRequest<String> {
	
public MultipleEnquiryAddRequest(){
	super(null);
}
	
	public void addEnquiry(Map<String, String> params,
			BaseCallBack<String> callback) {
		// The full URL is resolved here and passed explicitly to update, along with the caller's
		// params map.
		super.update(getUrl(), callback, params);
	}
	
	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}
	
	@Override
	protected String getUrl() {
		return String.format("%s/api/insert_multiple_enquiry",getBaseUrl());
	}

}
