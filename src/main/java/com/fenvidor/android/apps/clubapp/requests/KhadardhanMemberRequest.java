/*
 * Lists members filtered by mobile number and type. getKhadardhanList stores both values and calls
 * the inherited list, and getUrl reads them back into the query. It is the only list request here
 * that passes a MemberDao to the superclass, and it parses an ArrayList of Member.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class KhadardhanMemberRequest extends BaseRequest<Member> {

	private MemberDao dao;
	private String mobile;
	private String type;
	
	public KhadardhanMemberRequest(Context context) {
		super(new MemberDao(context)); 
		
	}
	
	
	  public void  getKhadardhanList(String mobile,String type,BaseCallBack<List<Member>>
	  callBack)
	  { 
		  System.out.println("Recieved a request"); 
		  // Both fields must be set before list, because getUrl builds the URL from them.
		  this.mobile = mobile;
		  this.type = type;
		  super.list(callBack);
	  }
	  @Override protected Type getTypeToken() { return new TypeToken<ArrayList<Member>>() {
	  }.getType(); }
	
	@Override
	public String getUrl() {
		// The values are concatenated into the pattern itself, so only the base URL fills %s. For
		// example, mobile "98" and type "a" give <base>/api/khmembers?mobile=98&type=a.
		return String.format("%s/api/khmembers?mobile="+mobile+"&type="+type,getBaseUrl());
	}

}
