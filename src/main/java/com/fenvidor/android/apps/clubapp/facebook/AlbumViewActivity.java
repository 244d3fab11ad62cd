/*
 * Shows the photos of one Facebook album in a grid fed by PicturesLoader. onCreate reads albumName
 * and albumId from the launching intent and starts loading only when the id is non-empty. Each
 * batch arrives through onFinish and is appended to photoList. The first batch builds the grid
 * through setPhotos on the UI thread, and later batches only notify the adapter. Scrolling to the
 * last cell asks for more, and tapping a cell opens ImageViewActivity with the position and the
 * whole list.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AlbumViewActivity extends AppCompatActivity implements PicturesLoader.iFinishInformer {

    /**
     * This is set when a scroll to the end asks for more and cleared by onFinish, so only one
     * extra request is outstanding at a time.
     */
    boolean reueestWaiting;
    final String TAG = "AlbumViewActivity";
    ImageListAdapter imageListAdapter;

    String albumName = "";
    String albumId = "";
    PicturesLoader picturesLoader;
    ArrayList<FbPhoto> photoList = new ArrayList<>();
    private AdvertisementHandler adHandler;

    public AlbumViewActivity() {
        // The handler is built in the constructor with this activity, before onCreate runs.
        adHandler = new AdvertisementHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_view);
        try {
            // A failure while shuffling advertisements is only logged and does not stop the screen
            // from loading.
            adHandler.shuffleAdvertisement();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Intent intent = getIntent();
            // Missing extras throw here and are caught. The name and id then stay empty, no
            // loading starts and the toolbar title is empty.
            albumName = intent.getExtras().getString("albumName");
            albumId = intent.getExtras().getString("albumId");

            if (!Strings.isNullOrEmpty(albumId)) {
                picturesLoader = new PicturesLoader(this);
                picturesLoader.getPictures(albumId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The toolbar is set up after loading has started and outside the try, so it is configured
        // even when the extras were missing.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(albumName);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setPhotos() {

        Log.d("setphotos", "set photos size=" + photoList.size());
        try {
            // With no photos, no adapter or listeners are installed, so no scroll can request
            // more.
            if (!photoList.isEmpty()) {
                GridView gridView = (GridView) findViewById(R.id.gridView);
                imageListAdapter = new ImageListAdapter(AlbumViewActivity.this, photoList);
                gridView.setAdapter(imageListAdapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(AlbumViewActivity.this, ImageViewActivity.class);
                        i.putExtra("position", position);
                        i.putExtra("albumId", albumId);
                        i.putExtra("albumName", albumName);
                        // The ArrayList goes in as a Serializable extra, so every FbPhoto must be
                        // serializable for the launch to succeed.
                        i.putExtra("pics", photoList);
                        startActivity(i);
                    }
                });

                gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                        // The last argument is the total item count. When the last visible
                        // position is total minus one, the final cell is on screen. For example,
                        // with 25 photos, reaching position 24 triggers a request.
                        if (absListView.getLastVisiblePosition() == i2 - 1) {
                            Log.d("onScroll", "at the last");
                            if (!reueestWaiting) {
                                Log.d("onScroll", "at the last - requesting more");
                                picturesLoader.getMorePictures(albumId);
                                reueestWaiting = true;
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFinish(final ArrayList<FbPhoto> paramPicturesList) {
        try {

            Log.d("onFinish", "picturesList.size()=" + photoList.size() + " paramPicturesList.size()=" + paramPicturesList.size());

            // An empty list means this is the first batch and no adapter exists yet, so the grid
            // must be built rather than refreshed.
            if (photoList.isEmpty()) {
                Log.d("onFinish", "adding");
                photoList.addAll(paramPicturesList);
                Log.d("onFinish", "picturesList.size()=" + photoList.size() + " paramPicturesList.size()=" + paramPicturesList.size());

                // onFinish may arrive off the main thread, so grid setup is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setPhotos();
                    }
                });
            } else {
                Log.d("onFinish", "updating");
                Log.d("onFinish", "picturesList.size()=" + photoList.size() + " paramPicturesList.size()=" + paramPicturesList.size());
                // New photos are appended after the existing ones, and the adapter is then told to
                // redraw on the UI thread.
                photoList.addAll(paramPicturesList);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageListAdapter.notifyDataSetChanged();
                    }
                });
                Log.d("onFinish", "after update picturesList.size()=" + photoList.size() + " paramPicturesList.size()=" + paramPicturesList.size());
            }

            Log.d(TAG, "onFinish End");
            Log.d("onFinish", "picturesList.size()=" + photoList.size() + " paramPicturesList.size()=" + paramPicturesList.size());
            // Clearing the flag lets the next scroll to the end ask for another batch.
            reueestWaiting = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
