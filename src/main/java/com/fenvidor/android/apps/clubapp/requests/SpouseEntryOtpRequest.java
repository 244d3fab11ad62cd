/*
 * Verifies a spouse's mobile number and OTP by sending both as a GET query to the
 * spouseentryverify endpoint. The reply is parsed as a SpouseOtpResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.SpouseOtpResponse;

import java.lang.reflect.Type;

public class SpouseEntryOtpRequest extends BaseRequest<SpouseOtpResponse> {

	public SpouseEntryOtpRequest(Context context) {
		super(null);
	}

	public void login(String mobile, String otp,
			BaseCallBack<SpouseOtpResponse> callback) {
		System.out.println("Recieved a request");
		// Both values go into an ImmutableMap first, and it throws NullPointerException if mobile
		// or otp is null. The copy made by Maps.newHashMap gives the base get a mutable map.
		super.get(
				callback,
				Maps.newHashMap(new ImmutableMap.Builder().put("mobile", mobile)
						.put("otp", otp).build()));
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<SpouseOtpResponse>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/spouseentryverify", getBaseUrl());
	}

}
