/*
 * Describes the rsvp request, which passes null to the base class instead of a DAO. The reply is
 * parsed as one RsvpResponse object rather than a list.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.RsvpResponse;

import java.lang.reflect.Type;

public class RsvpRequest extends BaseRequest<RsvpResponse>{

	public RsvpRequest() {
		super(null);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<RsvpResponse>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/rsvp", getBaseUrl());
	}
	
}
