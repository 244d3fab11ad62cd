/*
 * Fetches the message list of one chat. The chat id given to the constructor goes, with the fixed
 * club code, into the query of the chat_limit_list URL. Replies are parsed as an ArrayList of
 * DiscussMessage.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.DiscussMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DiscussRequest extends BaseRequest<DiscussMessage> {
	@Override
	protected Type getTypeToken() {
		return new TypeToken<ArrayList<DiscussMessage>>() {
		}.getType();
	}

	String club_code = "2"; // it is hardcoded
	/**
	 * Field initialisers run before the constructor body, so this "0" is always replaced by the
	 * constructor argument.
	 */
	String chat_id = "0";

	public DiscussRequest(String chat_id) {
		super(null);
		this.chat_id = chat_id;
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/chat_limit_list?club_code=%s&chat_id=%s",
				getBaseUrl(), club_code, chat_id);
	}

}
