/*
 * Reads the group's JSON from the arguments into BodModel objects and shows them in a vertical
 * RecyclerView through BodRvAdapter.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.BodModel;

import java.util.List;

/**
 * Shows one board group that RaipuriaBodFragment passes as JSON in the "bodlist" argument through
 * BodRvAdapter: the directors as headers, each with its subcommittee members folded under it.
 */
public class BodListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subcommittee_list, container, false);
        // The TypeToken keeps the List element type that erasure would drop, so Gson builds
        // BodModel objects rather than generic maps; the arguments must hold "bodlist" before the
        // view is made.
        List<BodModel> bodList = new Gson().fromJson(getArguments().getString("bodlist"), new TypeToken<List<BodModel>>() {
        }.getType());
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the activity as its context, not the fragment.
        recyclerView.setAdapter(new BodRvAdapter(getActivity(), bodList));
        return rootView;
    }
}
