/*
 * Fetches horoscope entries from /api/horoscope and parses them as a List of HoroscopeModel
 * through the inherited request flow.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.HoroscopeModel;

import java.lang.reflect.Type;
import java.util.List;

public class HoroscopeRequest extends BaseRequest<HoroscopeModel> {

	public HoroscopeRequest() {
		super(null );
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<List<HoroscopeModel>>(){}.getType();
	}
	@Override
	public String getUrl() {
		return String.format("%s/api/horoscope", getBaseUrl());
	}

}
