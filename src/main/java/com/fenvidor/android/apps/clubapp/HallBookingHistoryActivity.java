/*
 * Shows the logged-in member's hall bookings in a list. onCreate sets up the toolbar and an empty
 * HallBookingHistoryAdapter, then asks the server for the bookings under the member's id. The
 * reply is appended to the adapter, or a warning is shown when it is empty.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.HallBookingHistory;
import com.fenvidor.android.apps.clubapp.requests.HallBookingHistoryRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

/**
 * Lists the logged-in member's conference hall bookings, fetched once when the activity is created.
 */
public class HallBookingHistoryActivity extends AppCompatActivity {
    /**
     * Attached to the list in onCreate before the request, so the callback only appends.
     */
    private HallBookingHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Hall History");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HallBookingHistoryAdapter(this);
        recyclerView.setAdapter(adapter);

        if (ClubAppApplication.getInstance().isOnline()) {
            // The request is keyed by the logged-in member's id, so only that member's bookings
            // come back.
            new HallBookingHistoryRequest().hallhistoryRequest(UserUtil.getLoggedInMember(this).getId(), hallBookingHistoryCallBack);
        } else {
            hallBookingHistoryCallBack.showAlertBox();
        }
    }

    private final BaseCallBack<List<HallBookingHistory>> hallBookingHistoryCallBack = new BaseCallBack<List<HallBookingHistory>>(this) {
        @Override
        public void onDataReady(List<HallBookingHistory> result) {
            // An empty reply shows a "booking not found" warning instead of a blank list.
            if (result.size() > 0) {
                adapter.appendHistory(result);
            } else {
                new SweetAlertDialog(HallBookingHistoryActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.booking_not_found))
                        .show();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the history and returns to the booking screen or whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
