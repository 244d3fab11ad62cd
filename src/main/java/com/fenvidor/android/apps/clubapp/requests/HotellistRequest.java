/*
 * Lists hotel groups. It relies on inherited calls to /api/hotellist and parses the reply as a
 * List of HotelGroupModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.HotelGroupModel;

import java.lang.reflect.Type;
import java.util.List;

public class HotellistRequest extends BaseRequest<HotelGroupModel> {

	public HotellistRequest() {
		super( null);
		
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<List<HotelGroupModel>>(){}.getType();
	}
	@Override
	public String getUrl() {
		return String.format("%s/api/hotellist", getBaseUrl());
	}

}
