/*
 * Shows the logged-in member's hotel bookings in a vertical RecyclerView list. The adapter is
 * attached empty before the history request, and the callback appends the returned bookings or
 * warns when there are none. When offline, no request is made and the callback's alert is shown
 * instead.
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

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HotelBookingHistory;
import com.fenvidor.android.apps.clubapp.requests.HotelBookingHistoryRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

public class HotelBookingHistoryActivity extends AppCompatActivity {
    public static final String TAG = "HotelBookingHistoryActivity";
    private RecyclerView recyclerView;
    private HotelBookingHistoryAdapter adapter;
    /**
     * Replaced by the callback's result.
     */
    private List<HotelBookingHistory> hotelBookingHistory = Lists.newArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotelbookinghistory);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Hotel History");
        recyclerView = (RecyclerView) findViewById(R.id.hotellist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Attached before the request so the callback only needs to append.
        adapter = new HotelBookingHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        if (ClubAppApplication.getInstance().isOnline()) {
            new HotelBookingHistoryRequest().hotelhistoryRequest(UserUtil.getLoggedInMember(HotelBookingHistoryActivity.this).getId(), hotelBookingHistoryBaseCallBack);
        } else {
            hotelBookingHistoryBaseCallBack.showAlertBox();
        }
    }

    BaseCallBack<List<HotelBookingHistory>> hotelBookingHistoryBaseCallBack = new BaseCallBack<List<HotelBookingHistory>>(this) {
        @Override
        public void onDataReady(List<HotelBookingHistory> result) {
            hotelBookingHistory = result;
            // An empty result adds nothing to the list and shows a "not found" warning dialog.
            if (hotelBookingHistory.size()>0) {
                adapter.appendHotelHistory(hotelBookingHistory);
            }else{
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.booking_not_found))
                        .show();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
