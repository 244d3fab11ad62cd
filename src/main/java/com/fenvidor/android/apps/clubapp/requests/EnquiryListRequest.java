/*
 * Loads one member's enquiries. The member id is sent under the key "mid" through the inherited
 * get against /api/enquiry_list, and the reply is parsed as a single EnquiryModel.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.EnquiryModel;

import java.lang.reflect.Type;

public class EnquiryListRequest extends BaseRequest<EnquiryModel> {

	public EnquiryListRequest() {
		super(null );
	}

	public void getEnquiryList(String memberid,
			BaseCallBack<EnquiryModel> callBack) {
		 // Guava's ImmutableMap.Builder rejects null values, so a null memberid throws before any
		 // request is made. Maps.newHashMap then copies the entry into a mutable HashMap.
		 super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder().put("mid", memberid).build()));
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<EnquiryModel>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s/api/enquiry_list", getBaseUrl());
	}

}
