/*
 * Posts a chat message. DiscussRequest hands the bare /api/chat URL, the callback and the message
 * fields to the inherited update, and the reply is read as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DiscussSendRequest extends BaseRequest<String> {

	public DiscussSendRequest(Context context) {
		super(null);
	}

	public void DiscussRequest(Map<String, String> discussDet,
			BaseCallBack<String> callBack) {
		// Unlike the contact request, no query string is built here; the fields travel only in the
		// map argument.
		super.update(getUrl(), callBack, discussDet);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/chat", getBaseUrl());
	}

}
