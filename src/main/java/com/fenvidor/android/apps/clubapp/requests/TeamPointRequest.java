/*
 * Describes the teamrank request, which passes null instead of a DAO. Replies are parsed as an
 * ArrayList of TeamModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.TeamModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TeamPointRequest extends BaseRequest<TeamModel> {

	public TeamPointRequest() {
		super(null);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<ArrayList<TeamModel>>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/teamrank", getBaseUrl());
	}

}
