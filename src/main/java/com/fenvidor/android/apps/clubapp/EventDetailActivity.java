/*
 * Builds the event screen from one Event parsed in onCreate and kept in a field, which every later
 * handler reads. onCreate fills the texts and image, keeps the form widgets in fields, hides or
 * shows each section, then sends every click to onClick. onClick picks the action by view id: the
 * image viewer, sendRsvp, pay, or another activity. sendRsvp and pay each check connectivity
 * first. They build their request from the logged-in member and the widgets' values at that
 * moment, and answer through their own callback, which shows the server's message in a dialog.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.FullImageViewActivity;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Event;
import com.fenvidor.android.apps.clubapp.model.EventWalletResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.RsvpResponse;
import com.fenvidor.android.apps.clubapp.requests.EventWalletRequest;
import com.fenvidor.android.apps.clubapp.requests.RsvpRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One upcoming event, passed as JSON in the "event_info" extra: its details and invitation, the
 * RSVP form (its parts shown as the event's show* flags say, "1" meaning shown), paying from the
 * wallet for a paid event, and the attendance and video buttons where they apply.
 */
public class EventDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set once in onCreate and read by every click handler. The "event_info" extra must hold the
     * JSON, because nothing here checks for a missing event before its getters are called.
     */
    private Event event;
    private CheckBox chkAttending, chkSpouse;
    private EditText edtKids, edtGuests, edtPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_info);
        event = new Gson().fromJson(getIntent().getStringExtra("event_info"), Event.class);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(event.getName());

        ((TextView) findViewById(R.id.event_date)).setText(getString(R.string.event_date) + " " + event.getEventdate());
        ((TextView) findViewById(R.id.event_location)).setText(event.getLocation());
        ((TextView) findViewById(R.id.event_summary)).setText(event.getSummary());
        ((TextView) findViewById(R.id.payment_amount)).setText("Amount per person: " + event.getAmount());
        ImageView image = (ImageView) findViewById(R.id.event_image);
        // Glide shows the same placeholder while the invitation loads and when it fails to load,
        // so the image view is not left blank.
        Glide.with(this)
                .load(event.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(image);
        // Kept in fields because sendRsvp and pay read their values at click time, not when the
        // screen is built.
        chkAttending = (CheckBox) findViewById(R.id.rsvp_attending);
        chkSpouse = (CheckBox) findViewById(R.id.rsvp_spouse);
        edtKids = (EditText) findViewById(R.id.rsvp_kids);
        edtGuests = (EditText) findViewById(R.id.rsvp_guests);
        edtPeople = (EditText) findViewById(R.id.payment_people);

        // A flag counts as set only when it equals "1" exactly. Any other value, null included,
        // hides the view, and "1".equals(null) is simply false. Hiding rsvp_layout hides the whole
        // form whatever the inner flags say.
        show(R.id.rsvp_layout, "1".equals(event.getShowrsvp()));
        show(R.id.rsvp_attending, "1".equals(event.getShowmember()));
        show(R.id.rsvp_spouse, "1".equals(event.getShowspouse()));
        show(R.id.rsvp_kids, "1".equals(event.getShowchild()));
        show(R.id.rsvp_guests, "1".equals(event.getShowguest()));
        show(R.id.payment_layout, "1".equals(event.getPayment()));
        // The REGISTER_ATTENDANCE config value is cast to Boolean and unboxed. The button shows
        // only when that value is true and the event's evt_attendance is "1".
        show(R.id.btn_attendance, (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.REGISTER_ATTENDANCE) && "1".equals(event.getEvt_attendance()));
        // The video button appears only for a non-null, non-empty video link, the same value
        // onClick passes to EventVideo.
        show(R.id.btn_video, !Strings.isNullOrEmpty(event.getVideolink()));

        // All five views share this activity as their listener, so onClick tells them apart by
        // view id.
        image.setOnClickListener(this);
        findViewById(R.id.rsvp_send).setOnClickListener(this);
        findViewById(R.id.payment_send).setOnClickListener(this);
        findViewById(R.id.btn_attendance).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * GONE rather than INVISIBLE, so a hidden section takes no room in the layout.
     */
    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty count field counts as 0.
     */
    private String count(EditText editText) {
        // Trimmed first, so "   " becomes "0" and " 2 " becomes "2". Nothing else is checked, so
        // non-numeric text is passed on unchanged.
        String text = editText.getText().toString().trim();
        return text.isEmpty() ? "0" : text;
    }

    @Override
    public void onClick(View v) {
        // An id with no case here does nothing.
        switch (v.getId()) {
            case R.id.event_image:
                // The viewer takes a list of picture URLs and a start index; here the list holds
                // only the invitation, at index 0.
                ArrayList<String> pics = new ArrayList<>();
                pics.add(event.getInvitation());
                startActivity(new Intent(this, FullImageViewActivity.class).putExtra("position", 0).putStringArrayListExtra("pics", pics));
                break;
            case R.id.rsvp_send:
                sendRsvp();
                break;
            case R.id.payment_send:
                pay();
                break;
            case R.id.btn_attendance:
                startActivity(new Intent(this, RegisterAttendanceBLE.class).putExtra("eventId", event.getId()));
                break;
            case R.id.btn_video:
                startActivity(new Intent(this, EventVideo.class).putExtra("eventVideoId", event.getVideolink()));
                break;
        }
    }

    /**
     * Sends the same fields as the RSVP from an event notification, with rsvp_type "app". Like the
     * other GET requests it is only made online.
     */
    private void sendRsvp() {
        // Offline, the callback's alert box is shown and no request is made.
        if (!ClubAppApplication.getInstance().isOnline()) {
            rsvpCallBack.showAlertBox();
            return;
        }
        Member member = UserUtil.getLoggedInMember(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("event_id", event.getId());
        params.put("mid", member.getId());
        params.put("loginname", member.getMobile());
        // String.valueOf turns each checkbox into "true" or "false". A checkbox hidden by its show
        // flag still sends its current state.
        params.put("attending", String.valueOf(chkAttending.isChecked()));
        params.put("spouse_attending", String.valueOf(chkSpouse.isChecked()));
        params.put("kids_attending", count(edtKids));
        params.put("guests", count(edtGuests));
        params.put("rsvp_type", "app");
        new RsvpRequest().get(rsvpCallBack, params);
    }

    /**
     * Pays the event's amount per person, times the people entered, from the member's wallet.
     */
    private void pay() {
        // Same connectivity rule as sendRsvp: offline, only the wallet callback's alert box is
        // shown.
        if (!ClubAppApplication.getInstance().isOnline()) {
            walletCallBack.showAlertBox();
            return;
        }
        String people = count(edtPeople);
        // Both the entered count and the event's amount must be decimal strings for BigDecimal.
        // For example, people "3" and amount "250.50" give 751.50, and toPlainString writes
        // "751.50" with no exponent. An empty people field counts as "0", so the amount becomes
        // "0".
        String amount = new BigDecimal(people).multiply(new BigDecimal(event.getAmount())).toPlainString();
        // Sends the count as entered, the computed total, the member id, and the event's id and
        // name, with walletCallBack for the reply.
        new EventWalletRequest().sendRsvp(people, amount, UserUtil.getLoggedInMember(this).getId(), event.getId(), event.getName(), walletCallBack);
    }

    /**
     * Shows the server's message in a plain dialog; walletCallBack below does the same for the
     * wallet reply type.
     */
    private final BaseCallBack<RsvpResponse> rsvpCallBack = new BaseCallBack<RsvpResponse>(this) {
        @Override
        public void onDataReady(RsvpResponse response) {
            new SweetAlertDialog(EventDetailActivity.this).setTitleText(getString(R.string.message)).setContentText(response.getMessage()).show();
        }
    };

    private final BaseCallBack<EventWalletResponse> walletCallBack = new BaseCallBack<EventWalletResponse>(this) {
        @Override
        public void onDataReady(EventWalletResponse response) {
            new SweetAlertDialog(EventDetailActivity.this).setTitleText(getString(R.string.message)).setContentText(response.getMessage()).show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
