/*
 * Builds the member-list request on top of BaseRequest, backed by a MemberDao. getMemberList
 * stores the limit and then hands the callback to the base list call. getUrl picks one of three
 * endpoints from two base-config flags, and the pagination flag is checked first. Gson parses the
 * reply as an ArrayList of Member.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.AppConfigNew;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MemberRequest extends BaseRequest<Member> {
	private String limit;
	private MemberDao dao;


	public MemberRequest(Context context) {
		super(new MemberDao(context));
	}

	public void getMemberList(String lim, BaseCallBack<List<Member>> callback) {
		System.out.println("Recieved a request");
		// The limit is kept in a field because getUrl takes no arguments, and it is set before
		// super.list so that the paginated URL carries this value.
		this.limit = lim;
		super.list(callback);
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<ArrayList<Member>>() {
		}.getType();
	}

	@Override
	public String getUrl() {
              
		Boolean pagination = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.PAGINATION);
		Boolean hofmemberlist = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.HOF_MEMBER_LIST);
		// When both flags are true, pagination wins. For example, a limit of "20" gives baseUrl +
		// "/api/members_limit_list?limit=20". A limit never set by getMemberList is concatenated
		// as "null".
		if(pagination){
			return String.format("%s/api/members_limit_list?limit="+limit,
					getBaseUrl());
		}else if(hofmemberlist){
			return String.format("%s/api/all_hof_list",
					getBaseUrl());
		}else{
			return String.format("%s/api/all_members_list",
					getBaseUrl());
		}
		
		
	}

}
