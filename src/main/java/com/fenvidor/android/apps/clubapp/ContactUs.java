/*
 * Shows the club's feedback email and contact text from the base config and, for logged-in members
 * only, a feedback form whose text is mailed through ContactUsRequest. onCreateView decides guest
 * or member from the "guest_login" preference and builds the mail subject once. The send button's
 * listener then reads the typed text, checks it and connectivity, and hands a to/subject/message
 * map to the request with contactUsCallback as the receiver. onCreate turns on the options menu so
 * onPrepareOptionsMenu can hide every listed item except the member-home action.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.requests.ContactUsRequest;
import com.fenvidor.android.apps.clubapp.util.CharacterCountErrorWatcher;
import com.fenvidor.android.apps.clubapp.util.PreferencesUtil;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

public class ContactUs extends Fragment {

    private Activity activity;
    private String feed_back;
    private String contact;
    private NestedScrollView scrollView;
    EditText feedBack;
    Button btnFeedBack;
    TextView location,email;
    /**
     * Used by the send flow for its progress dialog and offline alert; the server's reply string
     * is ignored.
     */
    private BaseCallBack<String> contactUsCallback = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String result) {

        }
    };

    public static ContactUs newInstance() {
        return new ContactUs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Makes the host activity rebuild its menu so onPrepareOptionsMenu runs with this
        // fragment's visibility rules.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        String guest_login = PreferencesUtil.getFromPrefs(getActivity(),"guest_login","");
        feedBack = (EditText) view.findViewById(R.id.feedback);
        TextInputLayout textInputLayout = (TextInputLayout)view.findViewById(R.id.text1);
        // The watcher is handed the layout with the bounds 0 and 200, so any character-count error
        // on the feedback field comes from it.
        textInputLayout.getEditText().addTextChangedListener(new CharacterCountErrorWatcher(textInputLayout, 0, 200));
        btnFeedBack = (Button) view.findViewById(R.id.btn_feedback);
        // Stays empty for guests; their button is hidden below, so the listener never sends with
        // it.
        String member_mobile = "";
        // An empty "guest_login" value means a member is logged in. Subject example: mobile
        // 9876543210 gives "9876543210_" + app name + "_general_feedback". This branch relies on a
        // stored logged-in member that has a mobile.
        if(guest_login.isEmpty()){
            member_mobile = UserUtil.getLoggedInMember(getActivity()).getMobile().toString() + "_" + getActivity().getString(R.string.app_name) + "_general_feedback";
        } else{
            feedBack.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.GONE);
            btnFeedBack.setVisibility(View.GONE);
        }

        location = (TextView) view.findViewById(R.id.location);
        email = (TextView) view.findViewById(R.id.email);
        feed_back = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.FEEDBACK_EMAIL);
        email.setText(feed_back);
        contact = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.CONTACT_US);
        location.setText(contact);
        scrollView = (NestedScrollView) view.findViewById(R.id.login_view);
        // Copied into a final local because the anonymous listener can only capture effectively
        // final values.
        final String finalMemberMobile = member_mobile;
        btnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedBackValue = feedBack.getText().toString();

                // Only an exactly empty string is rejected; whitespace-only text passes and is
                // sent.
                if (feedBackValue.equals("")) {
                    Snackbar
                            .make(scrollView, R.string.please_enter_feedback, Snackbar.LENGTH_LONG)
                            .show(); // Don’t forget to show!
                } else {
                    // The immutable builder collects the three mail fields and Maps.newHashMap
                    // copies them into the mutable HashMap the request takes; a null in any field
                    // would make the builder throw.
                    HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder()
                            .put("to", feed_back)
                            .put("subject", finalMemberMobile)
                            .put("message", feedBackValue)
                            .build());
                    contactUsCallback.hideProgressDialog();
                    if (ClubAppApplication.getInstance().isOnline()) {
                        // The thank-you snackbar appears as soon as the request is handed off, not
                        // when the server replies. Its Close action clears the field, and the
                        // 100000 ms duration keeps it up for 100 seconds unless dismissed.
                        Snackbar
                                .make(scrollView, R.string.thanks_for_feedback, Snackbar.LENGTH_LONG)
                                .setAction(R.string.close, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        feedBack.setText("");
                                    }
                                })
                                .setDuration(100000)
                                .setActionTextColor(getResources().getColor(R.color.white))
                                .show(); // Don’t forget to show!

                        ContactUsRequest contactUsRequest = new ContactUsRequest(getActivity());
                        contactUsRequest.ContactUs(updateParams, contactUsCallback);

                    } else {
                        // Offline, nothing is sent and the typed text is kept.
                        contactUsCallback.showAlertBox();
                    }
                }
            }
        });
        return view;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null for an id the menu lacks, so the host menu must contain all six
        // ids or the setVisible calls below throw.
        MenuItem action_sms_mail = menu.findItem(R.id.action_sms_mail);
        MenuItem action_children = menu.findItem(R.id.action_member_home);
        MenuItem action_members = menu.findItem(R.id.action_member_search);
        MenuItem action_search = menu.findItem(R.id.action_history);
        MenuItem action_profile = menu.findItem(R.id.action_notification);
        MenuItem action_members_dummy = menu.findItem(R.id.action_members);
        // Of the six items, only the member-home action stays visible on this screen.
        action_sms_mail.setVisible(false);
        action_children.setVisible(true);
        action_members.setVisible(false);
        action_search.setVisible(false);
        action_profile.setVisible(false);
        action_members_dummy.setVisible(false);

    }

}
