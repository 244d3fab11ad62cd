/*
 * Fetches a member's files. filesRequest sends the member id under "mid" through the inherited get
 * to /api/files and parses the reply as a single Files object.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.Files;

import java.lang.reflect.Type;

public class FilesRequest  extends BaseRequest<Files> {

	public FilesRequest() {
		super(null );
	}
	public void filesRequest(String mid, BaseCallBack<Files> callBack)
	{
		// ImmutableMap.Builder throws on a null mid, and Maps.newHashMap turns the entry into a
		// mutable HashMap for get.
		super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder().put("mid", mid).build()));

	}
	@Override
	protected Type getTypeToken() {
		return new TypeToken<Files>() {
				
			}.getType();
		
			}
		
	@Override
	protected String getUrl() {
		return String.format("%s/api/files", getBaseUrl());
	}

}
