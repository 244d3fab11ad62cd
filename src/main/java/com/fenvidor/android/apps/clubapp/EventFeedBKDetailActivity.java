/*
 * Shows one past event, read once from the intent's JSON, and lets the member send free-text
 * feedback about it. onCreate fills the header views. A click on the feedback button checks the
 * text, builds the mail fields and hands them, with feedbackCallBack, to FeedbackRequest. The
 * callback empties the field and thanks the member, so the typed text stays in place until a reply
 * arrives.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.EventFeedbackModel;
import com.fenvidor.android.apps.clubapp.requests.FeedbackRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One past event, passed as JSON in the "event_info" extra, with a form that mails feedback on it
 * to the club's feedback address, as ContactUs does for general feedback.
 */
public class EventFeedBKDetailActivity extends AppCompatActivity {
    /**
     * Read by the button's listener to build the subject, so the "event_info" extra must be
     * present.
     */
    private EventFeedbackModel event;
    private EditText edtFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_feedback_info);
        event = new Gson().fromJson(getIntent().getStringExtra("event_info"), EventFeedbackModel.class);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(event.getName());

        ((TextView) findViewById(R.id.event_date)).setText(getString(R.string.event_date) + " " + event.getEventdate());
        ((TextView) findViewById(R.id.event_location)).setText(event.getLocation());
        ((TextView) findViewById(R.id.event_summary)).setText(event.getSummary());
        // The same placeholder covers both loading and a failed load of the invitation.
        Glide.with(this)
                .load(event.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into((ImageView) findViewById(R.id.event_image));
        edtFeedback = (EditText) findViewById(R.id.event_feedback);

        findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is only whitespace gets an error on the field and nothing is sent.
                // Text that passes is sent as typed, not trimmed.
                String feedback = edtFeedback.getText().toString();
                if (feedback.trim().isEmpty()) {
                    edtFeedback.setError(getString(R.string.please_enter_feedback));
                    return;
                }
                // Subject: the member's mobile, the app name and the event, joined by underscores.
                HashMap<String, String> params = new HashMap<>();
                // The recipient comes from the app config, not from the event.
                params.put("to", (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.FEEDBACK_EMAIL));
                // With mobile "m", app name "A" and event "Gala", the subject becomes
                // "m_A_Gala_feedback".
                params.put("subject", UserUtil.getLoggedInMember(EventFeedBKDetailActivity.this).getMobile() + "_"
                        + getString(R.string.app_name) + "_" + event.getName() + "_feedback");
                params.put("message", feedback);
                new FeedbackRequest(EventFeedBKDetailActivity.this).Feedback(params, feedbackCallBack);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Runs only once the request answers. Clearing the field here rather than in the click handler
     * keeps the text on screen until then.
     */
    private final BaseCallBack<String> feedbackCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String result) {
            edtFeedback.setText("");
            new SweetAlertDialog(EventFeedBKDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.success))
                    .setContentText(getString(R.string.thanks_for_feedback))
                    .show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
