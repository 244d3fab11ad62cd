/*
 * Shows images full screen in a swipeable pager. It reads a list of picture strings and a starting
 * position from the intent extras, gives the list to FullImageViewAdapter, and then moves to that
 * position.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.fenvidor.android.apps.clubapp.R;

import java.util.ArrayList;

public class FullImageViewActivity extends AppCompatActivity {
    ViewPager viewPager;
    int position;
    ArrayList<String> pics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_fullscreen_image);

        // If the extras are missing or anything else fails here, the exception is caught and
        // printed. The activity still shows its layout, but the pager may be left without an
        // adapter.
        try {
            Intent intent = getIntent();
            position = intent.getExtras().getInt("position");
            pics = intent.getExtras().getStringArrayList("pics");
            FullImageViewAdapter adapter = new FullImageViewAdapter(this,pics);
            viewPager = (ViewPager) findViewById(R.id.pager);
            viewPager.setAdapter(adapter);
            // The position is set after the adapter so that the page exists to move to.
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
