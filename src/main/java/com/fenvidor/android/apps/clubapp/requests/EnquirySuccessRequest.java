/*
 * Marks an enquiry as closed. Request encodes the parameters into a query string on
 * /api/closed_enquiry and passes that URL, the callback and the same map to the inherited update,
 * so the values are available both in the URL and in the map.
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

public class EnquirySuccessRequest extends BaseRequest<String>{

	public EnquirySuccessRequest(Context context) {
		super( null);
	}
	public void Request(HashMap<String,String> params,BaseCallBack<String> callBack){
		super.update(createGetWithParams(getUrl(),params),callBack,params);
	}

	
	
	
	@Override
	protected Type getTypeToken() {
		return new TypeToken<String>(){}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/closed_enquiry",getBaseUrl());
	}
	/**
	 * Encodes each value with URLEncoder as UTF-8 and joins the pairs with '&'. For example,
	 * {id=7, note=a b} can give ?id=7&note=a+b, though HashMap iteration decides the order of the
	 * pairs.
	 */
	private String createGetWithParams(String url, Map<String,String> params){
		StringBuilder encodedParams = new StringBuilder();
		for (final String key : params.keySet()){
			String value = params.get(key);
			// A null value skips its key entirely rather than sending an empty value.
			if (null == value){
				continue;
			}
			try{
				final String encodedValue =
						URLEncoder.encode(String.valueOf(value), Charsets.UTF_8.name());
				if (encodedParams.length() > 0){
					encodedParams.append("&");
				}
				encodedParams.append(key);
				encodedParams.append("=");
				encodedParams.append(encodedValue);
			} catch (final UnsupportedEncodingException e){
				// Ignored
			}
		}
		// The '?' is added even when no pair was written.
		url += ("?" + encodedParams.toString());
		return url;
	}
}
