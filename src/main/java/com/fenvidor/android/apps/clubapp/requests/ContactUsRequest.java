/*
 * Sends a contact form to the /api/email endpoint. ContactUs turns the given fields into a
 * URL-encoded query string on that URL, then passes the URL, the callback and the same field map
 * to the inherited update. The response type is a plain String.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.base.Charsets;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ContactUsRequest extends BaseRequest<String> {

	public ContactUsRequest(Context context) {
		super(null);
	}

	public void ContactUs(HashMap<String, String> contactDet,
			BaseCallBack<String> callBack) {
		super.update(createGetWithParams(getUrl(), contactDet), callBack,contactDet);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/email", getBaseUrl());
	}

	/**
	 * Builds url?k1=v1&k2=v2 with UTF-8-encoded values and raw keys. Pairs follow the map's
	 * iteration order, so with a HashMap the order of the pairs is not fixed.
	 */
	private String createGetWithParams(String url, Map<String, String> data) {
		StringBuilder encodedData = new StringBuilder();
		for (String key : data.keySet()) {
			String value = data.get(key);
			if (null == value) {
				// A null value drops the whole pair, so its key never appears in the query.
				continue;
			}
			try {
				String encodedValue = URLEncoder.encode(
						String.valueOf(value), Charsets.UTF_8.name());
				if (encodedData.length() > 0) {
					encodedData.append("&");
				}
				encodedData.append(key);
				encodedData.append("=");
				encodedData.append(encodedValue);
			} catch (final UnsupportedEncodingException e) {
			}
		}
		// The '?' is always appended, so an empty map yields a URL ending in '?'.
		url += ("?" + encodedData.toString());
		return url;
	}
}
