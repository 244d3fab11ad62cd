/*
 * Lists past events. It relies on inherited behaviour to call /api/pastevents_api and parses the
 * reply as an ArrayList of EventFeedbackModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.EventFeedbackModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EventsFeedbackRequest extends BaseRequest<EventFeedbackModel> {

	public EventsFeedbackRequest() {
		super( null);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<ArrayList<EventFeedbackModel>>(){}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/pastevents_api", getBaseUrl());
	}

}
