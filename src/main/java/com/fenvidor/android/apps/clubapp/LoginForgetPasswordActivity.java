/*
 * Takes one entry that may be a mobile number or an e-mail address and sends it to
 * ForgetPasswordRequest with the configured OTP method. A status of "1" moves on to
 * LoginChangePasswordActivity. The click listener stores mobile in a field because the callback,
 * which runs later, passes it on, and the full reply travels as JSON in the intent. Any other
 * status shows the server's message and stays on this screen.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.ForgetPasswordResponse;
import com.fenvidor.android.apps.clubapp.requests.ForgetPasswordRequest;
import com.google.common.base.Strings;
import com.google.gson.Gson;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Forgot password: asks for the mobile number or e-mail, has the server send an OTP through the
 * configured channel, then hands the reply on to LoginChangePasswordActivity for the new password.
 */
public class LoginForgetPasswordActivity extends AppCompatActivity {
    private RelativeLayout relativeLayout;
    private EditText mobileOrEmail;
    /**
     * Set on every click and read by the callback: the entered number, or "" when an e-mail
     * address was entered.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget_password);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        mobileOrEmail = (EditText) findViewById(R.id.input_email);
        Button sendButton = (Button) findViewById(R.id.btn_forget_password);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so an entry of only spaces counts as empty and gets the snackbar.
                String input = mobileOrEmail.getText().toString().trim();
                if (Strings.isNullOrEmpty(input)) {
                    Snackbar.make(relativeLayout, R.string.enter_username, Snackbar.LENGTH_LONG).show();
                    return;
                }
                // An entry with "@" is an e-mail address, anything else a mobile number.
                boolean isEmail = input.contains("@");
                // "a@b" sends mobile "" and e-mail "a@b"; "9876" sends mobile "9876" and e-mail
                // "".
                mobile = isEmail ? "" : input;
                // The OTP_TYPE config value is sent as text, as the method the server uses to
                // deliver the code.
                String method = AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.OTP_TYPE).toString();
                if (ClubAppApplication.getInstance().isOnline()) {
                    // Given the application context rather than the activity.
                    new ForgetPasswordRequest(getApplicationContext())
                            .forgetpassword(mobile, isEmail ? input : "", method, forgetPasswordCallBack);
                } else {
                    forgetPasswordCallBack.showAlertBox();
                }
            }
        });
    }

    private final BaseCallBack<ForgetPasswordResponse> forgetPasswordCallBack = new BaseCallBack<ForgetPasswordResponse>(this) {
        @Override
        public void onDataReady(ForgetPasswordResponse response) {
            // The status is compared as the string "1", so any other value, null included, counts
            // as a failure.
            if ("1".equals(response.getStatus())) {
                Intent intent = new Intent(LoginForgetPasswordActivity.this, LoginChangePasswordActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra(LoginChangePasswordActivity.FORGET_RESPONSE, new Gson().toJson(response));
                startActivity(intent);
                // Finished so that going back from the change-password screen does not return
                // here.
                finish();
            } else {
                // The server's own message explains the refusal, and the entry stays for another
                // try.
                Snackbar.make(relativeLayout, response.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
