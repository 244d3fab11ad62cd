/*
 * Lists upcoming events. It relies on inherited calls to /api/futureevents_api and parses the
 * reply as an ArrayList of Event.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.Event;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EventsRequest extends BaseRequest<Event>{

	public  EventsRequest() {
		super( null);
	}



	@Override
	protected Type getTypeToken() {
		
		return new TypeToken<ArrayList<Event>>(){}.getType();
	}
	@Override
	public String getUrl() {
		return String.format("%s/api/futureevents_api",getBaseUrl());
	}

}
