/*
 * Submits product details from the caller's map to the updateproductdetails endpoint via the base
 * update call. The reply is parsed as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ProductUpdateProfileRequest extends BaseRequest<String> {

public ProductUpdateProfileRequest(Context context) {
	// Passes null to the base constructor instead of a DAO, unlike MemberRequest, which supplies a
	// MemberDao.
	super(null);
}
	
	public void productUpdateProfile(HashMap<String, String> params,
			BaseCallBack<String> callback) {
		super.update(getUrl(), callback, params);
	}
	
	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}
	
	@Override
	protected String getUrl() {
		return String.format("%s/api/updateproductdetails",getBaseUrl());
	}

}
