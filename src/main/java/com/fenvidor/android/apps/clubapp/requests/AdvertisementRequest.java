/*
 * Fetches an Advertisement from the advertisement_api endpoint with BaseRequest.get. Unlike most
 * requests here, it passes an AdvertisementDao to the base constructor, so when the device is
 * offline the lookup goes to that DAO's search instead of an alert.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.dao.AdvertisementDao;
import com.fenvidor.android.apps.clubapp.model.Advertisement;

import java.lang.reflect.Type;

public class AdvertisementRequest extends BaseRequest<Advertisement> {
    private AdvertisementDao dao;

    public AdvertisementRequest(Context context) {
        super(new AdvertisementDao(context));
    }

    public void getAdvertisements(BaseCallBack<Advertisement> callBack) {
        super.get(callBack);
    }

    protected Type getTypeToken() {
        return new TypeToken<Advertisement>(){}.getType();
    }

    public String getUrl() {
        return String.format("%s/api/advertisement_api", getBaseUrl());
    }

}
