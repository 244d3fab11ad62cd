/*
 * Targets committee_events with an ArrayList<CommitteeEvents> token, which list() uses to parse an
 * array reply, while get parses one CommitteeEvents; it is built without a DAO.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.CommitteeEvents;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CommitteeEventsRequest extends BaseRequest<CommitteeEvents> {

    public CommitteeEventsRequest() {
        super(null);
    }

    protected Type getTypeToken() {
        return new TypeToken<ArrayList<CommitteeEvents>>(){}.getType();
    }

    public String getUrl() {
        return String.format("%s/api/committee_events", getBaseUrl());
    }

}
