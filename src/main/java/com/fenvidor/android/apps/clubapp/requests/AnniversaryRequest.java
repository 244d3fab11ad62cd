/*
 * Points BaseRequest at the aniv endpoint for AnniversaryModel results, with no DAO. Its type
 * token comes from Guava's TypeToken, whose getType also yields a java.lang.reflect.Type.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.AnniversaryModel;

import java.lang.reflect.Type;

public class AnniversaryRequest extends BaseRequest<AnniversaryModel> {

    public AnniversaryRequest() {
        super(null);
    }

    protected Type getTypeToken() {
        return new TypeToken<AnniversaryModel>(){}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/aniv", getBaseUrl());
    }
}
