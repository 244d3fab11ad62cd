/*
 * Describes the search request to the search endpoint, which passes null instead of a DAO. Replies
 * are parsed as a single Search object, not a list.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.Search;

import java.lang.reflect.Type;

public class SearchRequest extends BaseRequest<Search> {

	public SearchRequest(Context context) {
		super(null);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<Search>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/search", getBaseUrl());
	}

}
