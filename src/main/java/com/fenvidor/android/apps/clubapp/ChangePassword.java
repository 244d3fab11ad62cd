/*
 * Lets the logged-in member change their password. The form checks that all three fields are
 * filled and that the new password matches its confirmation before sending one request with the
 * old and new passwords, the member's mobile number as username and the lower-cased member type.
 * The new password waits in newUtilPassword until the reply arrives; on status "1" the callback
 * stores it through UserUtil, and in both outcomes the server's message appears in a snackbar.
 * When the device is offline no request is sent and the callback's alert is shown instead.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.model.ChangePasswordResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.ChangePasswordRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

public class ChangePassword extends Fragment{
    Button changePasswordBtn;
    /**
     * Assigned just before the request starts and read by the callback on success, so it must be
     * set before the request is sent.
     */
    public String newUtilPassword;
    EditText oldPasswordTxt, newPasswordTxt, cofirmNewPasswordTxt;
    private ScrollView scrollView;
    /**
     * Runs after the click has returned, so the fragment's view must still exist when the reply
     * arrives for getView to find the scroll view.
     */
    private BaseCallBack<ChangePasswordResponse> changePasswordCallBack = new BaseCallBack<ChangePasswordResponse>(this) {
        @Override
        public void onDataReady(ChangePasswordResponse changePasswordResponse) {

            scrollView = (ScrollView) ChangePassword.this.getView().findViewById(R.id.password_view);
            if (changePasswordResponse.getStatus().equals("1")) {
                UserUtil.loginPassword(getActivity(), newUtilPassword);
                Snackbar.make(scrollView, changePasswordResponse.getMessage().toString(), Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(scrollView, changePasswordResponse.getMessage().toString(), Snackbar.LENGTH_LONG).show();
            }

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        getActivity().invalidateOptionsMenu();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Each password field gets lock on and lock off icons for its show or hide toggle.
        final ShowHidePasswordView oldPasswordTxt=(ShowHidePasswordView) v.findViewById(R.id.input_old_password);
        oldPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
        final ShowHidePasswordView newPasswordTxt=(ShowHidePasswordView) v.findViewById(R.id.input_new_password);
        newPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
        final ShowHidePasswordView cofirmNewPasswordTxt=(ShowHidePasswordView) v.findViewById(R.id.input_confirm_new_password);
        cofirmNewPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
        changePasswordBtn = (Button) v.findViewById(R.id.btn_change_password);
        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member, mobile number and type are read at click time, so they match whoever is
                // logged in at that moment.
                Member loggedInMember = UserUtil.getLoggedInMember(getActivity());
                String oldPassword=oldPasswordTxt.getText().toString();
                String newPassword=newPasswordTxt.getText().toString();
                String confirmNewPassword=cofirmNewPasswordTxt.getText().toString();
                String username = loggedInMember.getMobile();
                Constants.MemberType memberType = UserUtil.getLoggedInMemberType(getActivity());
                scrollView = (ScrollView) getView().findViewById(R.id.password_view);
                // The checks run in order and stop at the first failure, so only one snackbar
                // shows; with the old and new fields both empty, only the old one is reported.
                if (Strings.isNullOrEmpty(oldPassword)) {
                    Snackbar.make(scrollView, R.string.pls_old_password, Snackbar.LENGTH_LONG).show();
                }
                else if (Strings.isNullOrEmpty(newPassword)) {
                    Snackbar.make(scrollView, R.string.pls_new_password, Snackbar.LENGTH_LONG).show();
                }
                else if (Strings.isNullOrEmpty(confirmNewPassword)) {
                    Snackbar.make(scrollView, R.string.pls_confirm_password, Snackbar.LENGTH_LONG).show();
                }
                else if(!newPassword.equals(confirmNewPassword)){
                    Snackbar.make(scrollView, R.string.confirm_password_no_match, Snackbar.LENGTH_LONG).show();
                }
                else{
                    newUtilPassword=newPassword;
                    HashMap<String, String> paramMap = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                            .put("oldpass", oldPassword)
                            .put("newpass", newPassword)
                            .put("username", username)
                            .put("membertype", memberType.toString().toLowerCase())
                            .build());
                    // The request is sent only when the application reports the device online.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        new ChangePasswordRequest(getActivity())
                                .get(changePasswordCallBack, paramMap);
                    } else {
                        changePasswordCallBack.showAlertBox();
                    }
                }
            }
        });
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
        ClubAppApplication.getInstance().trackScreenView("ChangePassword");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Of these actions only member home stays visible on this screen.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
