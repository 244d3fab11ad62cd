/*
 * Fetches a member's wallet history from the walletdetails endpoint, using the member id as the
 * only query value. The reply is parsed as one WalletHistory object.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.WalletHistory;

import java.lang.reflect.Type;

public class WalletHistoryRequest extends BaseRequest<WalletHistory>{
	public WalletHistoryRequest() {
		super(null);
	}

	public void walletHistoryRequest(String mid,
			BaseCallBack<WalletHistory> callback) {
		// A null mid makes ImmutableMap throw NullPointerException before any request is made. The
		// result is copied into a mutable HashMap for the base get.
		super.get(callback, Maps.newHashMap(new ImmutableMap.Builder()
		.put("mid",mid).build()));
	}
		

	@Override
	protected Type getTypeToken() {
		return new TypeToken<WalletHistory>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/walletdetails", getBaseUrl());
	}
}
