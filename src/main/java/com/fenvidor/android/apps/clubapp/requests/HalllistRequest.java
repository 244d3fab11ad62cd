/*
 * Lists conference halls. It relies on inherited calls to /api/conferencehalllist and parses the
 * reply as a List of HallListModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.HallListModel;

import java.lang.reflect.Type;
import java.util.List;

public class HalllistRequest extends BaseRequest<HallListModel> {

	public HalllistRequest() {
		super( null);
		
	}


	@Override
	protected Type getTypeToken() {
		return new TypeToken<List<HallListModel>>(){}.getType();
	}
	@Override
	public String getUrl() {
		return String.format("%s/api/conferencehalllist", getBaseUrl());
	}

}
