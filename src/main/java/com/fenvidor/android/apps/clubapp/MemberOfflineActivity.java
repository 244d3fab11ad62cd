/*
 * Shows a member list saved through UserUtil.getMemberResponse, read once in onCreate into a
 * MemberOfflineRVA. The refresh item, when online, fetches every member through MemberRequest and
 * saves a non-empty result back to UserUtil. The screen itself is not redrawn, so new data appears
 * the next time the activity is created. Offline, refresh shows an error dialog instead. The up
 * arrow returns to DrawerMainActivity.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

public class MemberOfflineActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private Toolbar toolbar;
    private MemberOfflineRVA adapter;
    private RecyclerView recyclerView;



    private BaseCallBack<List<Member>> memberBusinessCallBack = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(final List<Member> data) {
            if (data.size() > 0) {
                // Only a non-empty response overwrites the saved copy, so an empty result keeps
                // the previous list.
                UserUtil.storeMemberResponse(MemberOfflineActivity.this, data);
            }

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.member_offline_menu, menu);


        menu.findItem(R.id.action_refresh);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {

            // No request is sent offline; the user gets a network failure dialog.
            if (ClubAppApplication.getInstance().isOnline()) {
                // The application context, not the activity, goes to the request.
                final MemberRequest request = new MemberRequest(getApplicationContext());
                memberBusinessCallBack.startProgressDialog();
                request.list(memberBusinessCallBack);

            } else  {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_failure))
                        .show();
            }

        }

        // After a refresh the method carries on to this check and then to super, since the two ids
        // differ.
        if (id ==  android.R.id.home){
            Intent intent = new Intent(this, DrawerMainActivity.class);
            // CLEAR_TOP brings an existing DrawerMainActivity in this task to the front and
            // finishes the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_offline);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, whose presses arrive as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Members List");

        // Read once at creation; a later refresh does not update this list.
        List<Member> useme = UserUtil.getMemberResponse(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberOfflineRVA(this);
        adapter.appendOffline(useme);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false marks the change as not handled here.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
