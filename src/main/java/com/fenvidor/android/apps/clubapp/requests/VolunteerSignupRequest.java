/*
 * Signs a member up, or records attendance, for an event by sending five query values to the
 * volunteer_signup endpoint with a GET. The reply is parsed as one VolunteerModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.VolunteerModel;

import java.lang.reflect.Type;

public class VolunteerSignupRequest extends BaseRequest<VolunteerModel> {

	public VolunteerSignupRequest() {
		super(null);
	}

	public void volunteerSignup(String club_code, String type,String mid,
			String event_id, String attend, BaseCallBack<VolunteerModel> callback) {
		// The keys are inserted in a different order from the parameters, which does not matter
		// once they are in a HashMap. ImmutableMap throws NullPointerException if any of the five
		// values is null.
		super.get(
				callback,
				Maps.newHashMap(new ImmutableMap.Builder()
						.put("club_code", club_code).put("mid", mid)
						.put("event_id", event_id).put("attend", attend).put("type", type).build()));
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<VolunteerModel>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/volunteer_signup", getBaseUrl());
	}

}
