/*
 * Fetches the other_details endpoint through the base get with no query parameters. It passes null
 * instead of a DAO, and the reply is parsed as a single OthersPojo object.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.OthersPojo;

import java.lang.reflect.Type;

public class OthersDetailRequest extends BaseRequest<OthersPojo> {
	public OthersDetailRequest() {
		super(null);
	}

	public void getOthersDetail(BaseCallBack<OthersPojo> callback) {
		// Uses the callback-only get overload, unlike the requests here that pass a parameter map.
		super.get(callback);
	}
	
	@Override
	protected Type getTypeToken() { 
		return new TypeToken<OthersPojo>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/other_details", getBaseUrl());
	}
}
