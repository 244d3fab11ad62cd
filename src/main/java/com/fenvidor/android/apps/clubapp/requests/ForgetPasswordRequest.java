/*
 * Starts password recovery. forgetpassword sends the mobile number, email and recovery method
 * through the inherited get to /api/forgotpassword and parses the reply as ForgetPasswordResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.ForgetPasswordResponse;

import java.lang.reflect.Type;

public class ForgetPasswordRequest extends BaseRequest<ForgetPasswordResponse> {

	public ForgetPasswordRequest(Context context) {
		super(null);
	}
	public void forgetpassword(String mobile,String email,String method,BaseCallBack<ForgetPasswordResponse> callBack)
	{
		 System.out.println("Recieved a request");
		 // All three values must be non-null, because ImmutableMap.Builder throws on null. Both
		 // contact fields are always sent, so the server receives mobile, email and method
		 // together.
		 super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder().put("mobile", mobile).put("email", email).put("method", method).build()));
	}
	@Override
	protected Type getTypeToken() {
		return new TypeToken<ForgetPasswordResponse>(){}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/forgotpassword",getBaseUrl());
	}

}
