/*
 * Describes the live_feed request, which passes null to the base class instead of a DAO. Gson
 * parses replies as an ArrayList of NotificationBO.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NotificationRequest extends BaseRequest<NotificationBO>{

	public NotificationRequest() {
		super(null);
	}

	@Override
	protected Type getTypeToken() {
		// The anonymous subclass captures the generic list type at runtime, which a plain class
		// literal cannot express.
		return new TypeToken<ArrayList<NotificationBO>>() {}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/live_feed", getBaseUrl());
	}
	

}
