/*
 * Lists a member's hotel bookings. hotelhistoryRequest saves the member id in mId before calling
 * the inherited list, and getUrl reads mId to build /api/hotelhistory?mid=…. The reply is parsed
 * as a List of HotelBookingHistory.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.HotelBookingHistory;

import java.lang.reflect.Type;
import java.util.List;

public class HotelBookingHistoryRequest extends BaseRequest<HotelBookingHistory>{

	private String mId;
	public HotelBookingHistoryRequest() {
		super(null);
	}
	public void hotelhistoryRequest(String mid,BaseCallBack<List<HotelBookingHistory>> callBack){
		// Set before list so that getUrl sees the current id. A null id is formatted as the text
		// "null".
		this.mId = mid;
		super.list(callBack);
	}
	@Override
	protected Type getTypeToken() {
		return new TypeToken<List<HotelBookingHistory>>(){}.getType();
	}
	@Override
	protected String getUrl() {
		return String.format("%s/api/hotelhistory?mid=%s",getBaseUrl(),mId);
	}

}
