/*
 * Loads album summaries for a configured Facebook page through the Graph API on a background
 * thread and hands them to the hosting activity, which must implement iFinishInformer. getAlbums
 * asks the page node for its albums field. getMoreAlbums later asks the page's albums edge for the
 * page after the cursor held in nextPhotos. parsePageAlbums handles both response shapes, fills
 * the shared albumList, calls onFinish, and moves nextPhotos along the paging cursors.
 * getMoreAlbums refuses to run until a first page has set a real cursor, after the cursor stops
 * changing, or while nextPending is set.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.AppConfigNew;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Album;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumLoader {

    /**
     * This holds the most recently started worker thread, which parsePageAlbums reaches from the
     * request callback.
     */
    Thread thread;
    public interface iFinishInformer {
        public void onFinish(ArrayList<Album> albumList);
    }
    /**
     * The same list object is passed to every onFinish call. A receiver that keeps the reference
     * sees it cleared and refilled when the next page loads.
     */
    ArrayList<Album> albumList = Lists.newArrayList();

    /**
     * This is the length of the data array in the last parsed page. onFinish fires once albumList
     * reaches this size.
     */
    int albumsCount = 0;
    iFinishInformer callBack;
    Activity activity;
    Album album;
    boolean nextPending;
    /**
     * The sentinel "first" means no page has been parsed yet and "last" means the cursor stopped
     * advancing. Any other value is the after cursor for the next request.
     */
    public String nextPhotos = "first";

    public AlbumLoader(Activity activity){
        this.activity = activity;
        // The cast throws ClassCastException at construction if the activity does not implement
        // iFinishInformer.
        callBack = (iFinishInformer)activity;
    }
    public void getAlbums(){

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getPageAlbums();

            }
        });
        thread.start();

    }

    public void getMoreAlbums() {
        Log.d("getMorePictures", "Next=" + nextPhotos);
        // Returns without loading while a request is pending, before the first page has arrived,
        // or after the last page.
        if (nextPending || nextPhotos.equals("last") || nextPhotos.equals("first")) {
            Log.d("getMorePictures", "can't get more");
            return;
        }
        Log.d("getMorePictures", "getting more");

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag stays set while the request runs. The finally block clears it even
                    // if the load throws.
                    nextPending = true;
                    // Clearing the list first means onFinish delivers only this page's albums and
                    // the size check in parsePageAlbums counts from zero.
                    albumList.clear();
                    getMore();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    nextPending = false;
                }
            }
        });
        thread.start();
    }

    private void getMore() {
        // The page id comes from the app config and is cast to String.
        final String fb_page_id = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.FB_PAGE_ID);

        try {
            // Requests the albums edge directly, so the response has data and paging at its top
            // level. That is why the callback passes next as true.
            GraphRequest getMoreRequest = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + fb_page_id + "/albums",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            Log.d("MyLog", "nesxt=" + nextPhotos + " getMore=" + response);
                            parsePageAlbums(true, response.getJSONObject());

                        }
                    });
            Bundle parameters = new Bundle();
            parameters.putString("pretty", "0");
            parameters.putString("fields", "name,count,cover_photo{images}");
            // Asks for at most 25 albums per page, starting after the stored cursor.
            parameters.putString("limit", "25");
            parameters.putString("after", nextPhotos);

            getMoreRequest.setParameters(parameters);
            // Blocks the worker thread until the request completes, so the parsing in the callback
            // finishes before the thread ends.
            getMoreRequest.executeAndWait();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Perform request to get all albums frm the page
    private void getPageAlbums() {

        final String fb_page_id = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.FB_PAGE_ID);
        GraphRequest getAlbums = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + fb_page_id + "/",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d("MyLog", "getPageAlbums=" + response.getJSONObject());
                        // Checks the response's string form for "albums". Without it, an empty
                        // list is delivered so the activity still gets onFinish.
                        if (response.toString().contains("albums")) {
                            parsePageAlbums(false, response.getJSONObject());
                        }
                        else{
                            albumList.clear();
                            callBack.onFinish(albumList);

                        }
                    }
                });
        Bundle parameters = new Bundle();
        // The nested field request returns the albums wrapped under an albums object on the page
        // node, with their own data and paging inside.
        parameters.putString("fields", "albums{name,count,cover_photo{images}}");
        getAlbums.setParameters(parameters);
        getAlbums.executeAndWait();

    }

    //parse the albums from graph response and prepare album objects
    // then call albumActivity to display them
    private void parsePageAlbums(boolean next, JSONObject response) {
        try {
            JSONArray albumsArray;
            // Edge responses hold data at the top. Page-node responses are unwrapped first, and
            // response is reassigned so paging is later read from the same level as data.
            if (next) {
                albumsArray = response.getJSONArray("data");
            } else {
                response = response.getJSONObject("albums");
                albumsArray = response.getJSONArray("data");
            }
            albumsCount = albumsArray.length();
            for (int i = 0; i < albumsArray.length(); i++) {
                JSONObject an_album_object = albumsArray.getJSONObject(i);
                String id = an_album_object.getString("id");
                String albumName = an_album_object.getString("name");
                int count = an_album_object.getInt("count");
                Album album = new Album();
                album.setId(id);
                album.setName(albumName);
                album.setCount(count);
                if (an_album_object.has("cover_photo")) {
                    JSONArray cover_pics = an_album_object.getJSONObject("cover_photo").
                            getJSONArray("images");
                    // The cover link uses the last entry of the cover photo's images array.
                    JSONObject image = cover_pics.getJSONObject(cover_pics.length() - 1);
                    album.setCover_pic_link(image.getString("source"));
                } else {
                    // Albums without a cover photo get an empty link instead of a missing value.
                    album.setCover_pic_link("");
                }
                albumList.add(album);
                Log.d("MyLog", "parsePageAlbums id=" + id + " name=" + albumName);
                // Because the list starts empty for each page, this fires once, after the last
                // album. For example, a page of 3 albums fills sizes 1, 2, 3 and calls onFinish at
                // i = 2. An empty data array never calls it.
                if (albumList.size()>=albumsCount)
                {
                    thread.interrupt();
                    callBack.onFinish(albumList);
                }
            }
//------------------- Reading Page Metadata -----------------------------------------------------------------------------------------
            JSONObject nextObject = response.getJSONObject("paging");
            JSONObject cusrosrsObj = nextObject.getJSONObject("cursors");
            // A missing paging or cursors object throws here. The catch then leaves nextPhotos
            // unchanged.
            String newNextPhotos = cusrosrsObj.getString("after");
            Log.d("nexph 3", "nextPhotos=" + nextPhotos + " newNextPhotos=" + newNextPhotos);
            // The cursor is compared with the previous one. If the server returns the same after
            // value again, nextPhotos becomes "last" and getMoreAlbums stops. The initial "first"
            // always differs, so the first page stores a real cursor.
            if (nextPhotos.equals(newNextPhotos))
                nextPhotos = "last";
            else
                nextPhotos = newNextPhotos;
            if (nextPending)
                nextPending = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
