/*
 * Fetches the videos of a playlist from the URL given by getYouTubeUrl, using a playlist ID read
 * from the base config. The reply is parsed as one Youtube object rather than a list.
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

public class YoutubeJainRequest extends BaseRequest<Youtube> {
/**
 * These field initializers run on each construction, right after the super call, so the config is
 * read once per instance. The cast throws ClassCastException if the config holds a non-String
 * value.
 */
Object youtubeId1Obj =  AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.YOUTUBE_PLAYLIST_ID_1);
String youtubeId1 = (String) youtubeId1Obj;
	public YoutubeJainRequest() {
		super(null);
	}

	public void getVideosList(BaseCallBack<Youtube> callback) {
		// The query asks for the contentDetails and snippet parts, at most 50 results, and only
		// the items field. A null playlist ID makes ImmutableMap throw NullPointerException.
		super.get(
				callback,
				Maps.newHashMap(new ImmutableMap.Builder()
						.put("part", "contentDetails,snippet").put("maxResults", "50").put("fields", "items").put("playlistId",youtubeId1)
						.put("key", "YOUR_YOUTUBE_API_KEY").build()));
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<Youtube>() {
		}.getType();
	}

	@Override
	public String getUrl() {
		return String.format("%s", getYouTubeUrl());
	}

}
