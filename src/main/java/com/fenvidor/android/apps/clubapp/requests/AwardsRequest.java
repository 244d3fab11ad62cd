/*
 * Targets the awards endpoint for AwardsBO with no DAO. Its type token is ArrayList<AwardsBO>,
 * which only list() uses; get() parses a single AwardsBO from the class argument.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.AwardsBO;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AwardsRequest extends BaseRequest<AwardsBO> {

    public AwardsRequest() {
        super(null);
    }

    protected Type getTypeToken() {
        return new TypeToken<ArrayList<AwardsBO>>(){}.getType();
    }

    public String getUrl() {
        return String.format("%s/api/awards", getBaseUrl());
    }
}
