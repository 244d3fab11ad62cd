/*
 * Fetches a MemberDetail by id from member_details_hof through BaseRequest.get, with a
 * MemberDetailDao for offline use: when offline, the same {id} map goes to the DAO's search
 * instead.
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

public class ChildrenMemberDetailRequest extends BaseRequest<MemberDetail> {
    private MemberDetailDao dao;

    public ChildrenMemberDetailRequest(Context context) {
        super(new MemberDetailDao(context));
    }

    public void memberDetailRequest(String id, BaseCallBack<MemberDetail> callBack) {
        // Copied into a mutable HashMap since the base class adds club_code; online, the query
        // becomes ?id=<id>&club_code=1, with the pairs in either order.
        super.get(callBack, Maps.newHashMap(ImmutableMap.<String, String>builder()
                .put("id", id)
                .build()));
    }

    protected Type getTypeToken() {
        return new TypeToken<MemberDetail>(){}.getType();
    }

    public String getUrl() {
        return String.format("%s/api/member_details_hof", getBaseUrl());
    }
}
