/*
 * Fetches the upcoming events once when its view is created and hands them to
 * EventRecyclerViewAdapter, which is attached to the list beforehand and only appended to by the
 * reply. Its options-menu setup matches the other list screens: onCreate requests a menu and
 * onPrepareOptionsMenu leaves only the home item visible.
 */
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

import com.fenvidor.android.apps.clubapp.model.Event;
import com.fenvidor.android.apps.clubapp.requests.EventsRequest;

import java.util.List;

/**
 * Lists the upcoming events; a row opens EventDetailActivity.
 */
public class EventsFragment extends Fragment {
    /**
     * Built in onCreateView; eventsCallBack appends to it when the reply comes.
     */
    private EventRecyclerViewAdapter adapter;

    public static EventsFragment newInstance() {
        return new EventsFragment();
    }

    public EventsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu runs for this fragment once the activity's menu is
        // invalidated.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EventRecyclerViewAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Without a connection, only the callback's alert box is shown; no request is made and the
        // list stays empty.
        if (ClubAppApplication.getInstance().isOnline()) {
            eventsCallBack.startProgressDialog();
            new EventsRequest().list(eventsCallBack);
        } else {
            eventsCallBack.showAlertBox();
        }
        return view;
    }

    private final BaseCallBack<List<Event>> eventsCallBack = new BaseCallBack<List<Event>>(this) {
        @Override
        public void onDataReady(List<Event> events) {
            // A reply with no events shows a warning instead of leaving an empty list without
            // explanation.
            if (events.size() > 0) {
                adapter.appendEvents(events);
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
        // Each findItem call needs the id to exist in the activity's menu; of these six items,
        // only the home item is shown here.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
