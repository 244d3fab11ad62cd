/*
 * Shows an album's photos full screen in a swipeable pager. It opens at the index passed in the
 * launching intent, which also carries the photo list and the album id and name.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ImageViewActivity extends AppCompatActivity {

	int position;
    ArrayList<FbPhoto> pics;


    String albumId = "";
    String albumName = "IMG";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);


        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        try {
            Intent i = getIntent();
            // A failure reading any extra, such as a missing bundle, is caught below, and the
            // pager is then left without an adapter.
            position = i.getExtras().getInt("position");
            albumId = i.getExtras().getString("albumId");
            albumName = i.getExtras().getString("albumName");

            pics = (ArrayList<FbPhoto>) i.getSerializableExtra("pics");
            viewPager.setAdapter(new FullScreenImageAdapter(this,pics,albumId,albumName));
            // This must follow setAdapter; for example, a position of 3 opens the fourth photo.
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its custom fonts apply to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
