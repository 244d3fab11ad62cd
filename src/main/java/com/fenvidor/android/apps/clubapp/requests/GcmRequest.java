/*
 * Registers this device for push messages. register sends the login name, device and mobile ids,
 * member id and a fixed device type through the inherited get to /api/gcm_register, and the reply
 * is parsed as GcmResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.GcmResponse;

import java.lang.reflect.Type;

public class GcmRequest extends BaseRequest<GcmResponse> {




    public GcmRequest(Context context) {
		super(null );
	}

	public void register(String loginname, String device_id, String mobile_id, String mid, BaseCallBack<GcmResponse> callBack)
	{
		 
		 // device_id and mobile_id are sent under the keys "deviceid" and "mobileid", and
		 // devicetype is always "android". Every argument must be non-null for
		 // ImmutableMap.Builder.
		 super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder().put("loginname", loginname).put("deviceid", device_id).put("mobileid", mobile_id).put("devicetype", "android").put("mid", mid).build()));
	}
	

	@Override
	protected Type getTypeToken() {
		return new TypeToken<GcmResponse>(){}.getType();
	}
	@Override
	public String getUrl() {

		return String.format("%s/api/gcm_register",getBaseUrl());

	}

}
