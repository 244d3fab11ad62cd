/*
 * Points BaseRequest at the bday endpoint for BirthdayModel results, with no DAO, so offline get
 * shows an alert; like AnniversaryRequest, it builds its type token with Guava.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.BirthdayModel;

import java.lang.reflect.Type;

public class BirthdayRequest extends BaseRequest<BirthdayModel> {

    public BirthdayRequest() {
        super(null);
    }

    protected Type getTypeToken() {
        return new TypeToken<BirthdayModel>(){}.getType();
    }

    @Override
    public String getUrl() {
        return String.format("%s/api/bday", getBaseUrl());
    }
}
