/*
 * Queries the hotel search service at getHotelUrl rather than at the app's base URL. It sends a
 * fixed q term plus the position and paging values, and parses the reply as one SearchHotelModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.SearchHotelModel;

import java.lang.reflect.Type;

public class SearchHotelRequest extends BaseRequest<SearchHotelModel> {

	public SearchHotelRequest() {
		super(null);
	}

	public void getHotels(String start, String lat, String lon,
			BaseCallBack<SearchHotelModel> callback) {
		// ImmutableMap.Builder throws NullPointerException on a null start, lat or lon, so all
		// three must be non-null. The q value is written already percent-encoded.
		super.get(
				callback,
				Maps.newHashMap(new ImmutableMap.Builder()
						.put("q", "pure%20veg").put("lat", lat).put("lon", lon)
						.put("start", start).build()));
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<SearchHotelModel>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		// Formatting with "%s" simply returns the hotel URL as a String.
		return String.format("%s", getHotelUrl());
	}

}
