/*
 * Fetches the offline data bundle from the websql endpoint with a fixed query of time=1. The whole
 * reply is parsed as one Offline object.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.Offline;

import java.lang.reflect.Type;

public class OfflineDataRequest extends BaseRequest<Offline>{
	public OfflineDataRequest() {
		super(null);
	}

	public void getOfflineData(BaseCallBack<Offline> callback) {
		// The constant pair is built with Guava's ImmutableMap and copied into a mutable HashMap
		// by Maps.newHashMap before it is handed to the base get overload that takes parameters.
		super.get(callback, Maps.newHashMap(new ImmutableMap.Builder()
		.put("time","1").build()));
	}



	@Override
	protected Type getTypeToken() {
		// The response is parsed as Offline, matching the class type.
		return new TypeToken<Offline>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/websql", getBaseUrl());
	}
}
