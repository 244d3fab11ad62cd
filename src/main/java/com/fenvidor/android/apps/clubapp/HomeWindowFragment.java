/*
 * Window-style home screen with six tiles: members, board, events, albums, the corner section and
 * attendance. Each forwards a tap to a shared IconClick handler with a feature type and a title.
 * onCreateView inflates the layout and registers the fragment as the click listener of every tile.
 * onClick chooses the feature from the tapped view's id.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;

public class HomeWindowFragment extends Fragment implements View.OnClickListener {
    View view;
    /**
     * Static and read on every tap, so it must be assigned before any tile is clicked.
     */
    public static IconClick iconClick;

    int layout = 1;

    public static HomeWindowFragment newInstance() {
        HomeWindowFragment fragment = new HomeWindowFragment();
        return fragment;
    }

    public HomeWindowFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_windows, container, false);


        // Here the local names match their ids, but routing still goes only by the id in onClick.
        LinearLayout memberLayout = (LinearLayout) view.findViewById(R.id.memberLayout);
        LinearLayout bedLayout = (LinearLayout) view.findViewById(R.id.bodLayout);
        LinearLayout eventsLayout = (LinearLayout) view.findViewById(R.id.eventLayout);
        LinearLayout albumsLayout = (LinearLayout) view.findViewById(R.id.albumLayout);
        LinearLayout walletLayout = (LinearLayout) view.findViewById(R.id.walletLayout);
        LinearLayout attendanceLayout = (LinearLayout) view.findViewById(R.id.attendanceLayout);

        memberLayout.setOnClickListener(this);
        bedLayout.setOnClickListener(this);
        eventsLayout.setOnClickListener(this);
        albumsLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        attendanceLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        Log.d("MyLog", "goto=" + v.getId());

        switch (v.getId()) {
            case R.id.memberLayout:
                iconClick.iconClick(BaseConfig.FeatureType.MEMBERS, "Members");
                break;
            case R.id.bodLayout:
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "BOD");
                break;
            case R.id.eventLayout:
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;
            case R.id.albumLayout:
                iconClick.iconClick(BaseConfig.FeatureType.ALBUMS, "Albums");
                break;
            // The wallet tile opens the CLUBS_CORNER feature titled "Temples Corner".
            case R.id.walletLayout:
                iconClick.iconClick(BaseConfig.FeatureType.CLUBS_CORNER, "Temples Corner");
                break;
            // Attendance maps to MY_ATTENDANCE; any id not listed falls through and does nothing.
            case R.id.attendanceLayout:
                iconClick.iconClick(BaseConfig.FeatureType.MY_ATTENDANCE, "Attendance");
                break;
        }
    }
}
