/*
 * Lists a member's hall bookings. hallhistoryRequest stores the member id, and getUrl later puts
 * it into the query. The reply is parsed as a List of HallBookingHistory.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.HallBookingHistory;

import java.lang.reflect.Type;
import java.util.List;

public class HallBookingHistoryRequest extends BaseRequest<HallBookingHistory>{

	String mid;
	public HallBookingHistoryRequest() {
		super(null );
		
	}
	public void hallhistoryRequest(String mid,BaseCallBack<List<HallBookingHistory>> callBack)
	{
		// This must run before the inherited list, because getUrl reads mid. If getUrl runs first,
		// String.format writes "mid=null".
		this.mid = mid;
		 super.list( callBack );
	}
	
	@Override
	protected Type getTypeToken() {
		return new TypeToken<List<HallBookingHistory>>(){}.getType();
	}
	@Override
	protected String getUrl() {
		return String.format("%s/api/conferencehistory?mid=%s",getBaseUrl(),mid);
	}

}
