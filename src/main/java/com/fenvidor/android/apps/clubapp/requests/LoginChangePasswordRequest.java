/*
 * Verifies a login before a password change. loginchangepassword sends the id and the old password
 * through the inherited get to /api/loginchangepassword and parses the reply as LoginResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;

import java.lang.reflect.Type;

public class LoginChangePasswordRequest extends BaseRequest<LoginResponse> {

	public LoginChangePasswordRequest(Context context) {
		super(null);
	}
	public void loginchangepassword(String id, String oldpassword,BaseCallBack<LoginResponse> callBack)
	{
		 System.out.println("Recieved a request");
		 // The id argument is sent under the key "mobile" and oldpassword under "password".
		 // ImmutableMap.Builder throws if either is null.
		 super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder().put("mobile", id).put("password", oldpassword).build()));
	}
	@Override
	protected Type getTypeToken() {
		return new TypeToken<LoginResponse>(){}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/loginchangepassword",getBaseUrl());
	}

}
