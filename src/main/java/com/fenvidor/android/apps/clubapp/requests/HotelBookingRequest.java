/*
 * Books a hotel by passing the booking fields and callback to the inherited update at
 * /api/book_hotels. The reply is read as a String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HotelBookingRequest extends BaseRequest<String>{

	public HotelBookingRequest(Context context) {
		super(null);
	}
	
	public void hotelBooking(HashMap<String, String> hotelBook, BaseCallBack<String> callBack){
		super.update(getUrl(),callBack,hotelBook );
	}
	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>(){}.getType();
	}
	@Override
	protected String getUrl() {
		return String.format("%s/api/book_hotels",getBaseUrl());
	}

}
