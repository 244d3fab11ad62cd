/*
 * Fetches Attendance for one mid from the attendence endpoint via BaseRequest.get, without a DAO.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.Attendance;

import java.lang.reflect.Type;

public class AttendanceRequest extends BaseRequest<Attendance> {
    public AttendanceRequest() {
        super(null);
    }

    public void attendanceRequest(String mid, BaseCallBack<Attendance> callBack) {
        // Copied into a mutable HashMap because the base class adds club_code to the map it
        // receives, which an ImmutableMap would reject; the builder also throws on a null mid.
        super.get(callBack, Maps.newHashMap(ImmutableMap.<String, String>builder()
                .put("mid", mid)
                .build()));
    }

    protected Type getTypeToken() {
        return new TypeToken<Attendance>(){}.getType();
    }

    public String getUrl() {
        return String.format("%s/api/attendence", getBaseUrl());
    }
}
