/*
 * Books an event and charges the member's event wallet. sendRsvp packs five string fields into a
 * map and calls the inherited get against /api/eventspaydeduction, and the reply is parsed as
 * EventWalletResponse.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.EventWalletResponse;

import java.lang.reflect.Type;

public class EventWalletRequest extends BaseRequest<EventWalletResponse>{

	public EventWalletRequest() {
		super( null);
	}
	 public void sendRsvp(String noofpeople, String amount, String mid, String eventid,
			String eventname, BaseCallBack<EventWalletResponse> callBack) {
		 System.out.println("Recieved a request");
		 // The map keys match the parameter names exactly. All five values must be non-null,
		 // because ImmutableMap.Builder throws on a null value.
		 super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder().put("noofpeople", noofpeople).put("amount", amount).put("mid", mid).put("eventid", eventid).
				 put("eventname", eventname).build()));	}
	@Override
	protected Type getTypeToken() {
		return new TypeToken<EventWalletResponse>(){}.getType();
		 
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/eventspaydeduction",getBaseUrl());

	}
}
