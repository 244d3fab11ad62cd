/*
 * Books a conference hall by handing the booking field map and callback to the inherited update
 * against /api/book_conferencehall. The reply is read as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HallBookingRequest extends BaseRequest<String>{

	public HallBookingRequest(Context context) {
		super( null);
	}
	public void hallBooking(HashMap<String,String> hall,BaseCallBack<String> callBack){
		super.update(getUrl(),callBack,hall);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>(){}.getType();
	}
	@Override
	protected String getUrl() {
		return String.format("%s/api/book_conferencehall",getBaseUrl());
	}

}
