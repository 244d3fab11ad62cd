/*
 * Lets a logged-in member set a new password, or skip, and then opens DrawerMainActivity. The
 * click handler checks the two password fields in order and, when online, sends a change request
 * for the logged-in member's mobile number. The handler stores the new password, the mobile number
 * and the Snackbar layout in fields, and the callback reads them when the reply arrives. On status
 * 1 the callback saves the login with the new password and mobile number and opens the main
 * screen. Any other status shows the server's message instead.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.model.ForgetPasswordResponse;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginChangePasswordRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

public class ResetPasswordActivity extends AppCompatActivity {
    private RelativeLayout relativeLayout;
    Button changePasswordBtn;
    private TextView skipButton;
    private EditText edPhone;
    private String mobileNumber;

    private Boolean exit = false;

    public static final String FORGET_RESPONSE = "forget_response";
    private String mobileNo;
    private ForgetPasswordResponse response;
    private String password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);


        edPhone = (EditText) findViewById(R.id.input_email);

        skipButton = (TextView) findViewById(R.id.skipText);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip goes to the main screen with the password unchanged, and finish() keeps
                // this screen out of the back stack.
                Intent i = new Intent(ResetPasswordActivity.this, DrawerMainActivity.class);
                startActivity(i);
                finish();
            }
        });

        final ShowHidePasswordView newPasswordTxt =
                (ShowHidePasswordView) findViewById(R.id.new_password);
        // Gives each password field one lock icon for the shown state and one for the hidden
        // state.
        newPasswordTxt.setImageResourceForLock(
                R.drawable.ic_lock_on,
                R.drawable.ic_lock_off
        );

        final ShowHidePasswordView confirmPasswordTxt =
                (ShowHidePasswordView) findViewById(R.id.confirm_password);
        confirmPasswordTxt.setImageResourceForLock(
                R.drawable.ic_lock_on,
                R.drawable.ic_lock_off
        );


        changePasswordBtn = (Button) findViewById(R.id.btn_change_password);
        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mobile number comes from the stored logged-in member, not from any input
                // field, and is read before validation runs.
                String mob = UserUtil.getLoggedInMember(ResetPasswordActivity.this).getMobile();
                String newPassword = (newPasswordTxt).getText().toString();
                String confirmPassword = (confirmPasswordTxt).getText().toString();


                // The layout is looked up on each click, and the callback's error Snackbar depends
                // on it. It is always set before a request can start.
                relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
                // The checks run in order and show only the first failure. For example, new "abc"
                // with an empty confirm field shows pls_confirm_password.
                if (Strings.isNullOrEmpty(newPassword)) {
                    Snackbar.make(relativeLayout, R.string.pls_new_password, Snackbar.LENGTH_LONG).show();
                } else if (Strings.isNullOrEmpty(confirmPassword)) {
                    Snackbar.make(relativeLayout, R.string.pls_confirm_password, Snackbar.LENGTH_LONG).show();
                } else if (!newPassword.equals(confirmPassword)) {
                    Snackbar.make(relativeLayout, R.string.confirm_password_no_match, Snackbar.LENGTH_LONG).show();
                } else {
                    if (ClubAppApplication.getInstance().isOnline()) {
                        // Kept in fields because the callback receives only the LoginResponse and
                        // needs the password and number to record the login.
                        password = newPassword;
                        mobileNumber = mob;
                        new LoginChangePasswordRequest(getApplicationContext()).loginchangepassword(
                                mob,
                                newPassword,
                                loginResponseBaseCallBack
                        );
                    } else {
                        // When offline, no request is sent and only the callback's alert box is
                        // shown.
                        loginResponseBaseCallBack.showAlertBox();
                    }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens the main screen rather than returning to the previous activity.
        startActivity(new Intent(this, DrawerMainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            startActivity(new Intent(this, DrawerMainActivity.class));
            finish();
            return true;
        }
        // Items other than the home arrow fall through to default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    private String getEmptyStringForNulls(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }


    /**
     * Created with this activity when the instance is built and shared by every change request
     * sent from the button.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse data) {
            // Only status 1 counts as success. Any other value leaves the user on this screen with
            // the server's response text shown.
            if (data.getStatus() == 1) {
                UserUtil.loginUser(ResetPasswordActivity.this, data, password);
                UserUtil.loginMobileNumber(ResetPasswordActivity.this  , mobileNumber);
                Intent intent = new Intent(ResetPasswordActivity.this, DrawerMainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Snackbar.make(relativeLayout, data.getResponse(), Snackbar.LENGTH_LONG).show();
            }

        }
    };


}
