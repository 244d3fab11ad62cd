/*
 * Shows the team points of one event. onCreate reads the JSON list in the rank extra, which
 * PointsRecyclerViewAdapter builds from an event's teams. It parses the list into TeamListModel
 * items and hands them to a TeamPointRVA adapter. An empty list shows a warning dialog whose
 * confirm button closes the screen, and the Up button also just finishes.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.TeamListModel;

import java.lang.reflect.Type;
import java.util.List;

public class PointsDetailActivity extends AppCompatActivity {

    public static final String TAG = "PointsDetailActivity";
    private RecyclerView recyclerView;
    private TeamPointRVA adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_points_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        ab.setTitle("Team Points");

        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        Intent intent = getIntent();
        String rank = intent.getStringExtra("rank");
        // The anonymous subclass keeps the generic argument at runtime, so Gson builds
        // TeamListModel objects rather than plain maps.
        Type type = new TypeToken<List<TeamListModel>>() {
        }.getType();

        List<TeamListModel> ranklist = new Gson().fromJson(rank, type);

        adapter = new TeamPointRVA(this);
        recyclerView.setAdapter(adapter);

        // An empty list adds nothing to the adapter and shows the dialog instead.
        if(ranklist.size()>0)
        adapter.appendTeam(ranklist);
        else
        {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(this
                            .getString(R.string.oops))
                    .setContentText("Points Details Not Found")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Closing on confirm avoids leaving an empty list on screen.
                            finish();
                        }
                    }).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // finish returns to whichever screen started this one, rather than launching a
                // parent activity.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
