/*
 * Fetches the items of the configured YouTube playlist as a Youtube model. The playlist id is read
 * from the app config when the request object is built. getVideosList sends that id with fixed
 * query parameters through the inherited get. getTypeToken tells the base request which type to
 * parse into.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.AppConfigNew;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.YouTube.Youtube;

import java.lang.reflect.Type;

public class YoutubeRequest extends BaseRequest<Youtube>{

	Object youtubeIdObj = AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.YOUTUBE_PLAYLIST_ID);
	/**
	 * The cast throws ClassCastException if the configured value is not a String.
	 */
	String youtubeId = (String) youtubeIdObj;
	public YoutubeRequest() {
		super(null);
	}
	@Override
    public String getUrl() {
        return String.format("%s",getYouTubeUrl());
    }

	public void getVideosList(BaseCallBack<Youtube> callBack){
	    // ImmutableMap rejects null values, so a missing playlist id fails at build(). The result
	    // is copied into a mutable HashMap before being handed on.
	    super.get(callBack, Maps.newHashMap(new ImmutableMap.Builder<String, String>()
	    		.put("part", "contentDetails,snippet")
	    		.put("maxResults", "50")
	    		.put("fields", "items")
	            .put("playlistId", youtubeId)
	            .put("key", "YOUR_YOUTUBE_API_KEY")
	            .build()
	    ));
	    
	}
	
	@Override
	protected Type getTypeToken() {
		// The anonymous subclass keeps the generic type at runtime, so Gson can read it.
		return new TypeToken<Youtube>(){}.getType();
	}
}
