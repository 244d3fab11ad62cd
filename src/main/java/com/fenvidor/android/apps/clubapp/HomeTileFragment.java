/*
 * Tile-style home screen with six tiles, each forwarding a tap to a shared IconClick handler with
 * a feature type and a title. onCreateView inflates the layout and makes the fragment the click
 * listener of every tile. onClick routes only by the tapped view's id. The static handler is
 * shared by all instances and must be set before the first tap.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;

public class HomeTileFragment extends Fragment implements View.OnClickListener {
    View view;
    NestedScrollView scrollView;
    /**
     * Read on every tap without a null check, so it must be assigned before any tile is clicked.
     */
    public static IconClick iconClick;

    int layout = 1;

    public static HomeTileFragment newInstance() {
        HomeTileFragment fragment = new HomeTileFragment();
        return fragment;
    }

    public HomeTileFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_tile, container, false);


        RelativeLayout memberLayout = (RelativeLayout) view.findViewById(R.id.memberLayout);
        // Local names and ids do not line up, and routing follows the id: R.id.memberLayout opens
        // EVENTS, and R.id.albumsLayout opens FILES.
        RelativeLayout albumsLayout = (RelativeLayout) view.findViewById(R.id.bodLayout);
        RelativeLayout eventsLayout = (RelativeLayout) view.findViewById(R.id.eventsLayout);
        RelativeLayout facebookLayout = (RelativeLayout) view.findViewById(R.id.albumsLayout);
        RelativeLayout walletLayout = (RelativeLayout) view.findViewById(R.id.facebookLayout);
        RelativeLayout bedLayout = (RelativeLayout) view.findViewById(R.id.walletLayout);

        memberLayout.setOnClickListener(this);
        albumsLayout.setOnClickListener(this);
        eventsLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        bedLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        Log.d("MyLog", "goto=" + v.getId());
        switch (v.getId()) {
            case R.id.memberLayout:
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;
            case R.id.bodLayout:
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "BOD");
                break;
            case R.id.eventsLayout:
                // The tile with id eventsLayout opens the CLUBS_CORNER feature titled "Temples
                // Corner".
                iconClick.iconClick(BaseConfig.FeatureType.CLUBS_CORNER, "Temples Corner");
                break;
            case R.id.albumsLayout:
                iconClick.iconClick(BaseConfig.FeatureType.FILES, "Files");
                break;
            case R.id.facebookLayout:
                iconClick.iconClick(BaseConfig.FeatureType.FACEBOOK, "Facebook");
                break;
            // The tile with id walletLayout sends the LOGOUT feature type rather than opening a
            // screen of its own.
            case R.id.walletLayout:
                iconClick.iconClick(BaseConfig.FeatureType.LOGOUT, "Logout");
                break;
        }
    }
}
