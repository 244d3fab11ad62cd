/*
 * Loads one member's details. memberDetailRequest sends the id through the inherited get to
 * /api/load_member and parses the reply as MemberDetail. Unlike most requests here, the
 * constructor gives the superclass a MemberDetailDao built from the Context.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.dao.MemberDetailDao;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;

import java.lang.reflect.Type;

	public class MemberDetailRequest extends BaseRequest<MemberDetail> {
    private MemberDetailDao dao;

    public MemberDetailRequest(Context context) {
        super(new MemberDetailDao(context));

    }

    public void memberDetailRequest(String id, BaseCallBack<MemberDetail> callBack) {
    	
            // The single parameter is keyed "id". A null id throws in ImmutableMap.Builder before
            // get is reached.
            super.get(callBack,Maps.newHashMap(new ImmutableMap.Builder().put("id", id).build()));
    }

    @Override
    protected Type getTypeToken() {
    	return new TypeToken<MemberDetail>(){}.getType();
        
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/load_member",getBaseUrl());
    }
	
}
