/*
 * Fetches the horoscope list once and shows it through HoroscopeRVAdapter. Unlike the other list
 * screens, the adapter is created in onCreateView but attached to the RecyclerView only in the
 * callback, after it has been filled.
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

import com.fenvidor.android.apps.clubapp.model.HoroscopeBO;
import com.fenvidor.android.apps.clubapp.model.HoroscopeModel;
import com.fenvidor.android.apps.clubapp.requests.HoroscopeRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the horoscope signs; a card opens its detail dialog.
 */
public class HoroscopeFragment extends Fragment {
    private HoroscopeRVAdapter adapter;
    /**
     * Kept as a field because the callback, not onCreateView, attaches the adapter.
     */
    private RecyclerView recyclerView;

    public static HoroscopeFragment newInstance() {
        return new HoroscopeFragment();
    }

    public HoroscopeFragment() {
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
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Not attached yet, so the list shows nothing until the reply arrives.
        adapter = new HoroscopeRVAdapter(getActivity());

        // Offline, the alert box is shown; the adapter is then never attached.
        if (ClubAppApplication.getInstance().isOnline()) {
            horoscopeCallBack.startProgressDialog();
            new HoroscopeRequest().list(horoscopeCallBack);
        } else {
            horoscopeCallBack.showAlertBox();
        }
        return view;
    }

    private final BaseCallBack<List<HoroscopeModel>> horoscopeCallBack = new BaseCallBack<List<HoroscopeModel>>(this) {
        @Override
        public void onDataReady(List<HoroscopeModel> horoscopes) {
            if (horoscopes.size() > 0) {
                // The copy widens the list to HoroscopeBO, the type the adapter takes;
                // HoroscopeModel must be a HoroscopeBO for this to compile.
                adapter.appendHoroscope(new ArrayList<HoroscopeBO>(horoscopes));
                // Attached only once filled: appendHoroscope reports one item fewer than it adds.
                recyclerView.setAdapter(adapter);
            } else {
                // An empty reply shows a warning, and the list stays without an adapter.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.records_not_found))
                        .show();
            }
        }
    };

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // As on the other list screens, only the home item is left visible.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
