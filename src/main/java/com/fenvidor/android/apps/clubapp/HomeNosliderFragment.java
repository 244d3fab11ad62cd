/*
 * Home screen variant without a slider that shows six card tiles and forwards each tap to a shared
 * IconClick handler with a feature type and a title. onCreateView inflates the layout and
 * registers the fragment itself as the click listener on every card. onClick then picks the
 * feature only from the tapped view's id. The handler is a static field, so it is shared by all
 * instances and must be assigned before any card is tapped.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;

public class HomeNosliderFragment extends Fragment implements View.OnClickListener {
    View view;
    NestedScrollView scrollView;
    /**
     * Nothing in this class assigns it, yet every tap reads it, so it must be set before the first
     * click.
     */
    public static IconClick iconClick;

    int layout = 1;

    public static HomeNosliderFragment newInstance() {
        HomeNosliderFragment fragment = new HomeNosliderFragment();
        return fragment;
    }

    public HomeNosliderFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_noslider, container, false);


        CardView memberLayout = (CardView) view.findViewById(R.id.memberLayout);
        // The local names do not match the ids they hold. Since onClick switches on the id, the id
        // decides the feature: for example, the card at R.id.albumsLayout opens FACEBOOK and the
        // one at R.id.notificationLayout opens ALBUMS.
        CardView albumsLayout = (CardView) view.findViewById(R.id.bodLayout);
        CardView eventsLayout = (CardView) view.findViewById(R.id.eventLayout);
        CardView facebookLayout = (CardView) view.findViewById(R.id.facebookLayout);
        CardView walletLayout = (CardView) view.findViewById(R.id.albumsLayout);
        CardView bedLayout = (CardView) view.findViewById(R.id.notificationLayout);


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
            // Each case passes a feature type for routing and a title string; a view id outside
            // these six cases does nothing.
            case R.id.memberLayout:
                iconClick.iconClick(BaseConfig.FeatureType.MEMBERS, "Members");
                break;
            case R.id.bodLayout:
                iconClick.iconClick(BaseConfig.FeatureType.BOD, "Board");
                break;
            case R.id.eventLayout:
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS, "Events");
                break;
            case R.id.facebookLayout:
                // The card with id facebookLayout opens the SUBCOMMITTEE feature titled
                // "Committee".
                iconClick.iconClick(BaseConfig.FeatureType.SUBCOMMITTEE, "Committee");
                break;
            case R.id.albumsLayout:
                iconClick.iconClick(BaseConfig.FeatureType.FACEBOOK, "Facebook");
                break;
            case R.id.notificationLayout:
                iconClick.iconClick(BaseConfig.FeatureType.ALBUMS, "Albums");
                break;
        }
    }
}
