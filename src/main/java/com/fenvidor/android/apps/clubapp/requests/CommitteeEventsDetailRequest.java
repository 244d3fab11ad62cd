/*
 * Fetches CommitteeEventsDetail for one event and member from committee_event_detail via
 * BaseRequest.get, with no DAO.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.CommitteeEventsDetail;

import java.lang.reflect.Type;

public class CommitteeEventsDetailRequest extends BaseRequest<CommitteeEventsDetail> {

    public CommitteeEventsDetailRequest() {
        super(null);
    }

    public void ceRequest(String club_code, String event_id, String mid, BaseCallBack<CommitteeEventsDetail> callBack) {
        // Because this URL matches none of the exempt substrings, createGetWithParams overwrites
        // the club_code given here with 1 before the query is built; the other two keys pass
        // through URL-encoded. Null arguments make the builder throw.
        super.get(callBack, Maps.newHashMap(ImmutableMap.<String, String>builder()
                .put("club_code", club_code)
                .put("mid", mid)
                .put("event_id", event_id)
                .build()));
    }


    protected Type getTypeToken() {
        return new TypeToken<CommitteeEventsDetail>(){}.getType();
    }

    public String getUrl() {
        return String.format("%s/api/committee_event_detail", getBaseUrl());
    }

}
