/*
 * Shows the logged-in member's files in a vertical list. onCreateView sets up the RecyclerView
 * and, when online, requests the files for the member's id. filesCallBack then wraps the result in
 * a FilesAdapter, or shows a warning when no data came back. When offline the callback's alert is
 * shown and the list stays empty.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.Files;
import com.fenvidor.android.apps.clubapp.model.FilesModel;
import com.fenvidor.android.apps.clubapp.requests.FilesRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class FilesFragment extends Fragment{

    private RecyclerView recyclerView;
    private List<FilesModel> filesModel;
    private FilesAdapter adapter;
    private Files files;
    private ImageView imageView;
    private TextView pdfView, summaryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called for this fragment; invalidating the menu
        // makes the activity rebuild it with this screen's visibility settings.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_files, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // The layout manager is set now because the adapter is attached only later, from the
        // callback.
        recyclerView.setLayoutManager(manager);

        if(ClubAppApplication.getInstance().isOnline()) {
            FilesRequest filesRequest = new FilesRequest();
            Log.d("mid", UserUtil.getLoggedInMember(getActivity()).getId());
            // The request reports through filesCallBack, which uses recyclerView, so the view must
            // be set up before this call.
            filesRequest.filesRequest(UserUtil.getLoggedInMember(getActivity()).getId(), filesCallBack);
        }
        else {
            filesCallBack.showAlertBox();
        }

        return rootView;
    }

    /*This will prepare the options menu to be shown on this screen*/
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Only the member-home action stays visible on this screen. Each id here must exist in the
        // menu the activity inflated, because findItem is used without a null check.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);

    }

    private BaseCallBack<Files> filesCallBack = new BaseCallBack<Files>(this) {

        @Override
        public void onDataReady(Files objects) {
            files = objects;

            if(files != null){
                filesModel = new ArrayList<>();
                // The adapter receives whatever getFiles returns; a null list there shows as zero
                // rows through getItemCount.
                filesModel = files.getFiles();
                adapter = new FilesAdapter(getActivity(), filesModel);
                recyclerView.setAdapter(adapter);
            }
            else {
                new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.files_not_found))
                        .show();
            }
        }
    };

}
