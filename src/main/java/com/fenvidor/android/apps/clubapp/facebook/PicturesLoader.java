/*
 * Fetches an album's photos from the Graph API page by page on a background thread, turns each
 * entry into an FbPhoto and hands the list to an iFinishInformer. getPictures must run first:
 * until a page is parsed, nextPhotos holds "first", and getMorePictures refuses to run. Each
 * parsed page stores its "after" cursor in nextPhotos. When the cursor stops changing, it is set
 * to "last", which also ends further requests. nextPending blocks overlapping page requests.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicturesLoader {

	/**
	 * "first" and "last" are sentinels; any other value is the cursor sent as "after" for the next
	 * page.
	 */
	public String nextPhotos = "first";

	ArrayList<FbPhoto> photoList = new ArrayList<FbPhoto>();

	String response;
	Activity activity;

	Thread thread;

	iFinishInformer callBack;

	boolean nextPending;

	/*
	 * get more photos
	 */

	public void getMorePictures(final String albumId) {
		Log.d("getMorePictures", "NextPhotos=" + nextPhotos);
		// Calls are ignored while a page is pending, before the first page, or after the last
		// page.
		if (nextPending || nextPhotos.equals("last")
				|| nextPhotos.equals("first")) {
			Log.d("getMorePictures", "can't get more");
			return;
		}
		nextPending = true;
		Log.d("getMorePictures", "getting more");

		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The list is cleared first, so the callback receives only the newly fetched
					// page.
					photoList.clear();
					getMorePics(albumId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/*
	 * get first photos
	 */
	public void getPictures(final String albumId) {

		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getPhotos(albumId);
			}
		});
		thread.start();
	}

	public PicturesLoader(iFinishInformer call) {
		callBack = call;
	}

	private void getMorePics(String albumId) {

		try {
			// executeAndWait blocks this worker thread until the response is handled, so the
			// request never runs on the caller's thread.
			GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + albumId + "/photos",
					new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							Log.d("MyLog", "getMorePics=" + response);
							if (response.getJSONObject() == null) {
								// An empty response clears nextPending here, because
								// parsePhotoIds, which would otherwise clear it, is skipped.
								nextPending = false;
								callBack.onFinish(photoList);
								return;
							}
							parsePhotoIds(response.getJSONObject());
						}
					});

			Bundle params = new Bundle();
			params.putString("pretty", "0");
			params.putString("fields", "link,images,likes.summary(true),comments.summary(true)");
			// This asks for 25 photos per page, starting after the stored cursor.
			params.putString("limit", "25");
			params.putString("after", nextPhotos);

			request.setParameters(params);
			request.executeAndWait();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * get first photos
	 */
	void getPhotos(String albumId) {
		try {
			GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + albumId + "/photos",
					new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							Log.d("MyLog", "getPhtots=" + response);
							if (response.getJSONObject() == null) {
								callBack.onFinish(photoList);
								return;
							}
							parsePhotoIds(response.getJSONObject());
						}
					});

			Bundle params = new Bundle();
			// No cursor or limit is sent, so the first page uses the API's default page size.
			params.putString("fields", "link,images,likes.summary(true),comments.summary(true)");
			request.setParameters(params);
			request.executeAndWait();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * parse JSONObject
	 */
	public void parsePhotoIds(JSONObject jsonObject) {
		try {
			JSONArray jsonPhotos = jsonObject.getJSONArray("data");
			Log.d("parsePhtotIds", "parsePhtotIds len=" + jsonPhotos.length());
			for (int i = 0; i < jsonPhotos.length(); i++) {
				JSONObject jsonObj2 = jsonPhotos.getJSONObject(i);

				FbPhoto fbp = new FbPhoto();

				String id = jsonObj2.getString("id");
				JSONArray pics = jsonObj2.getJSONArray("images");
				// The first entry in "images" is used as the full photo and the last as the
				// thumbnail.
				JSONObject j = pics.getJSONObject(0);
				String pic = j.getString("source");
				j = pics.getJSONObject(pics.length() - 1);
				String thumbnail = j.getString("source");
				String link = jsonObj2.getString("link");
				if (jsonObj2.has("likes")) {
					JSONObject j2 = jsonObj2.getJSONObject("likes");
					// Likes and comments are kept as their raw JSON text, including the summary.
					fbp.setLikes(j2.toString());
				}
				if (jsonObj2.has("comments")) {
					JSONObject j2 = jsonObj2.getJSONObject("comments");
					fbp.setComments(j2.toString());
				}

				fbp.setId(id);
				fbp.setPhoto(pic);
				fbp.setThumbnail(thumbnail);
				fbp.setLink(link);

				if (jsonObj2.has("name")) {
					String namePhoto = jsonObj2.getString("name");
					fbp.setName(namePhoto);
				} else {
					fbp.setName("Untitled");
				}
				photoList.add(fbp);
			}

			JSONObject p = jsonObject.getJSONObject("paging");
			JSONObject pp = p.getJSONObject("cursors");

			String newNextPhotos = pp.getString("after");
			Log.d("nexph 3", "nextPhotos=" + nextPhotos + " newNextPhotos="
					+ newNextPhotos);
			// A repeated cursor means the end was reached. For example, if the previous value was
			// "A" and the new one is "A", nextPhotos becomes "last".
			if (nextPhotos.equals(newNextPhotos)) {
				nextPhotos = "last";
			} else {
				nextPhotos = newNextPhotos;
			}

			if (nextPending) {
				nextPending = false;
			}

			thread.interrupt();
			Log.d("PicturesLoader", "Calling back");
			// Each call passes the loader's own photoList, which getMorePictures clears before
			// fetching the next page.
			callBack.onFinish(photoList);

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "Error: " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	}

	public interface iFinishInformer {
		public void onFinish(ArrayList<FbPhoto> photoList);
	}

}
