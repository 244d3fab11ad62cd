package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.CommitteeEvents;
import com.fenvidor.android.apps.clubapp.requests.CommitteeEventsRequest;

import java.util.List;

/**
 * Lists the committee events; a row opens CommitteeEventsDetailActivity.
 */
public class CommitteeEventsFragment extends Fragment {
    private CommitteeEventsRVAdapter adapter;

    public static CommitteeEventsFragment newInstance() {
        return new CommitteeEventsFragment();
    }

    public CommitteeEventsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommitteeEventsRVAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        if (ClubAppApplication.getInstance().isOnline()) {
            committeeEventsCallBack.startProgressDialog();
            new CommitteeEventsRequest().list(committeeEventsCallBack);
        } else {
            committeeEventsCallBack.showAlertBox();
        }
        return view;
    }

    private final BaseCallBack<List<CommitteeEvents>> committeeEventsCallBack = new BaseCallBack<List<CommitteeEvents>>(this) {
        @Override
        public void onDataReady(List<CommitteeEvents> events) {
            if (events.size() > 0) {
                adapter.appendNotify(events);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.records_not_found))
                        .show();
            }
        }
    };

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
