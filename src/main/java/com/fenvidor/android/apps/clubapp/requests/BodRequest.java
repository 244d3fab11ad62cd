/*
 * Targets the bod_committee endpoint for BodModel, backed offline by a BodDao. Its token is
 * ArrayList<BodModel>, so list() parses an array of BodModel and, when offline, falls back to the
 * DAO's findAll.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.dao.BodDao;
import com.fenvidor.android.apps.clubapp.model.BodModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BodRequest extends BaseRequest<BodModel> {
    private BodDao dao;

    public BodRequest(Context context) {
        super(new BodDao(context));
    }

    protected Type getTypeToken() {
        return new TypeToken<ArrayList<BodModel>>(){}.getType();
    }

    public String getUrl() {
        return String.format("%s/api/bod_committee", getBaseUrl());
    }

}
