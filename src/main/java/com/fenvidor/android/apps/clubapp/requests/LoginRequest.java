/*
 * Logs a member in. login prints a trace line, then sends the username and password through the
 * inherited get to /api/login, and the reply is parsed into LoginResponse. The constructor passes
 * null to the superclass and ignores its Context.
 */
package com.fenvidor.android.apps.clubapp.requests;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.dao.MemberDao;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;

import java.lang.reflect.Type;

public class LoginRequest extends BaseRequest<LoginResponse> {
        private MemberDao dao;

    public LoginRequest(Context context) {
        super(null );
    }

    public void  login(String username, String password, BaseCallBack<LoginResponse> callBack){
         System.out.println("Recieved a request");
         // Keys are "username" and "password". Both values must be non-null because
         // ImmutableMap.Builder throws on null, and Maps.newHashMap copies the entries into a
         // mutable map.
         super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder().put("username", username).put("password", password).build()));
    }
        @Override
        protected Type getTypeToken() {
            return new TypeToken<LoginResponse>() {
            }.getType();
        }

        @Override
        public String getUrl() {
            return String.format("%s/api/login",getBaseUrl());
        }
}
