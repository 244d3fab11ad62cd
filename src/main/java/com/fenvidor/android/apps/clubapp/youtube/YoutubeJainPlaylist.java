/*
 * Shows a scrolling list of YouTube videos from a playlist. It inflates the list layout, attaches
 * a vertical layout manager and an empty YoutubeRVAdapter, and then starts a YoutubeJainRequest if
 * the device is online. The request reports back through youtubeCallBack. That callback appends
 * the returned items to the adapter, or shows a warning dialog when the list is empty. When
 * offline, no request is made and the callback's showAlertBox is used instead.
 */
package com.fenvidor.android.apps.clubapp.youtube;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.YouTube.Youtube;
import com.fenvidor.android.apps.clubapp.requests.YoutubeJainRequest;

/**
 * Youtube fragment that shows list of jain youtube videos
 */
public class YoutubeJainPlaylist extends Fragment {
    private RecyclerView recyclerView;
    private YoutubeRVAdapter adapter;

    /**
     * The callback is bound to this fragment and writes into adapter, so adapter must exist before
     * any request is started. A response with zero items shows an "Oops..." warning dialog rather
     * than an empty list.
     */
    private BaseCallBack<Youtube> youtubeCallBack = new BaseCallBack<Youtube>(this) {
        @Override
        public void onDataReady(Youtube youtube) {
            if (youtube.getItems().size() > 0) {
                adapter.appendItems(youtube.getItems());
            } else {
                new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Videos Not Found !!!")
                        .show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_playlist, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Created before the request below so that onDataReady always has an adapter to append to.
        adapter = new YoutubeRVAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // The list stays empty on the offline path, because the callback is never given data
        // there.
        if(ClubAppApplication.getInstance().isOnline()) {
            new YoutubeJainRequest().getVideosList(youtubeCallBack);
        } else {
            youtubeCallBack.showAlertBox();
        }

        return view;
    }

}
