/*
 * Holds a constant URL field and a loadAlbums method that takes a raw BaseCallBack. Unlike the
 * other requests, this class extends nothing.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.BaseCallBack;

public class FacebookAlbumsRequest {

    private final static String FACEBOOK_URL = "";

    public void loadAlbums(BaseCallBack callBack)
    {
    }



}
