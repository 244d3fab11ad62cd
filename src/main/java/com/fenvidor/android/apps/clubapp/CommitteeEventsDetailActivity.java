/*
 * Shows one committee event, chosen by the event_id and club_code intent extras, and lets the
 * logged-in member sign up as a volunteer or withdraw. onCreate sets up the views and, when
 * online, requests the event details. notificationListCallback then fills the title, date,
 * summary, invitation image, attending switch and member list, and only then attaches the submit
 * handler. Submit sends the switch state through VolunteerSignupRequest. On status "1" a success
 * dialog reloads the details through the same callback, so the screen shows the server's state
 * again.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.adapter.FullImageViewActivity;
import com.fenvidor.android.apps.clubapp.model.CE_Details;
import com.fenvidor.android.apps.clubapp.model.CommitteeEventsDetail;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.VolunteerModel;
import com.fenvidor.android.apps.clubapp.requests.CommitteeEventsDetailRequest;
import com.fenvidor.android.apps.clubapp.requests.VolunteerSignupRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CommitteeEventsDetailActivity extends AppCompatActivity {

    private CollapsingToolbarLayout collapsingToolbar;
    private TextView dateText, summaryText, submit, attend;
    private Switch aSwitch;
    private CardView recyclerCard;
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    private CEMembersRVAdapter adapter;
    /**
     * Holds the latest details response and is replaced on each reload; the header image click
     * reads it.
     */
    private CommitteeEventsDetail notify;
    private RecyclerView recyclerView;
    private String eId, clubCode, mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.committee_events_detail);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected, which finishes this activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        adHandler.shuffleAdvertisement();
        collapsingToolbar = (CollapsingToolbarLayout) this.findViewById(R.id.collapsing_toolbar);
        dateText = (TextView) this.findViewById(R.id.dateText);
        summaryText = (TextView) this.findViewById(R.id.summaryText);
        aSwitch = (Switch) this.findViewById(R.id.switch1);
        recyclerCard = (CardView) this.findViewById(R.id.recyclerCard);
        submit = (TextView) this.findViewById(R.id.submitBtn);
        attend = (TextView) this.findViewById(R.id.attendText);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // These are the keys that CommitteeEventsRVAdapter puts when a row is tapped.
        eId = getIntent().getStringExtra("event_id");
        clubCode = getIntent().getStringExtra("club_code");
        Member member = UserUtil.getLoggedInMember(this);


        // When offline, only the callback's alert is shown, and the views stay empty with no
        // submit handler.
        if (ClubAppApplication.getInstance().isOnline()) {
            CommitteeEventsDetailRequest ceRequest = new CommitteeEventsDetailRequest();
            ceRequest.ceRequest(clubCode, eId, member.getId(), notificationListCallback);
        } else {
            notificationListCallback.showAlertBox();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private final BaseCallBack<CommitteeEventsDetail> notificationListCallback = new BaseCallBack<CommitteeEventsDetail>(this) {
        @Override
        public void onDataReady(CommitteeEventsDetail committeeEventsDetail) {
            notify = committeeEventsDetail;
            // Only the first entry of getDetails is used, and an empty list throws here.
            collapsingToolbar.setTitle(notify.getDetails().get(0).getName());
            String date = notify.getDetails().get(0).getEventdate();
            // Splits on whitespace and shows only the first token: a value "X Y" shows "X", and a
            // value with no whitespace is shown whole.
            String[] strArray = date.split("\\s");
            dateText.setText(strArray[0]);
            summaryText.setText(notify.getDetails().get(0).getSummary());

            loadNotificationImage();


            Log.d("attend", notify.getAttend().toString());
            // Attend "0" turns the switch off and hides the attending text; any other value turns
            // it on and shows the text.
            if (notify.getAttend().equals("0")) {
                aSwitch.setChecked(false);
                attend.setVisibility(View.GONE);
            } else {
                aSwitch.setChecked(true);
                attend.setVisibility(View.VISIBLE);
            }


            // A new adapter is built on each load, and the card is hidden when no members are
            // listed.
            if (notify.getMembers().size() > 0) {
                adapter = new CEMembersRVAdapter(CommitteeEventsDetailActivity.this, notify.getMembers());
                recyclerView.setAdapter(adapter);
                recyclerCard.setVisibility(View.VISIBLE);
            } else {
                recyclerCard.setVisibility(View.GONE);
            }


            // The handler is attached only after a successful load, so submit does nothing before
            // that; each reload replaces it.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String isEnable;
                    // The switch position is sent as "1" for on and "0" for off.
                    if (aSwitch.isChecked()) {
                        isEnable = "1";
                    } else {
                        isEnable = "0";
                    }
                    Member member = UserUtil.getLoggedInMember(CommitteeEventsDetailActivity.this);
                    // MEMBER is sent as "M", and any other member type as "S".
                    String memType = (UserUtil.getLoggedInMemberType(CommitteeEventsDetailActivity.this) == Constants.MemberType.MEMBER) ? "M" : "S";
                    VolunteerSignupRequest signupRequest = new VolunteerSignupRequest();
                    signupRequest.volunteerSignup(clubCode, memType, member.getId(), eId, isEnable, volunteerModelBaseCallBack);
                }
            });

        }
    };


    /**
     * Only status "1" is acted on; any other status shows nothing to the user.
     */
    private final BaseCallBack<VolunteerModel> volunteerModelBaseCallBack = new BaseCallBack<VolunteerModel>(this) {
        @Override
        public void onDataReady(VolunteerModel volunteerModel) {
            if (volunteerModel.getStatus().equals("1")) {
                new SweetAlertDialog(CommitteeEventsDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(getString(R.string.signup))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                Member member = UserUtil.getLoggedInMember(CommitteeEventsDetailActivity.this);
                                // Reloading through notificationListCallback redraws the switch,
                                // the attending text and the member list from the server's reply.
                                CommitteeEventsDetailRequest ceRequest = new CommitteeEventsDetailRequest();
                                ceRequest.ceRequest(clubCode, eId, member.getId(), notificationListCallback);
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }

        }
    };


    private void loadNotificationImage() {
        ImageView imgHeader = (ImageView) this.findViewById(R.id.backdrop);
        // The invitation URL is the header backdrop, with the event placeholder shown while
        // loading and on failure.
        Glide.with(getApplicationContext())
                .load(notify.getDetails().get(0).getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(imgHeader);

        imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imageUrls = new ArrayList<>();
                // The full-screen viewer gets a one-item list opened at position 0.
                imageUrls.add(notify.getDetails().get(0).getInvitation());

                int position = 0;
                Intent i = new Intent(CommitteeEventsDetailActivity.this, FullImageViewActivity.class);
                i.putExtra("position", position);
                i.putStringArrayListExtra("pics", imageUrls);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button closes this activity; every other item goes to the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
