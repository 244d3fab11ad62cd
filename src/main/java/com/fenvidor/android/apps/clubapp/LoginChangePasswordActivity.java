/*
 * Sets a new password after the forgot-password step and then logs the user in. onCreate reads a
 * "mobile" extra and a JSON ForgetPasswordResponse from the FORGET_RESPONSE extra. When the mobile
 * extra has more than 5 trimmed characters, the phone field is hidden and that number is used.
 * Otherwise the user must type a 10-character number. Both paths require non-empty, matching new
 * and confirm passwords. If the device is online, they send a LoginChangePasswordRequest, whose
 * callback stores the login and opens the main drawer.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.ForgetPasswordResponse;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginChangePasswordRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

public class LoginChangePasswordActivity extends AppCompatActivity {

    /**
     * Intent extra key whose value is the JSON form of a ForgetPasswordResponse.
     */
    public static final String FORGET_RESPONSE = "forget_response";
    Button changePasswordBtn;
    private Boolean exit = false;
    /**
     * password and mobileNumber are set just before the request is sent, so the callback stores
     * exactly the values that were submitted.
     */
    private String mobileNumber, password, mobileNo;
    private ForgetPasswordResponse response;
    private RelativeLayout relativeLayout;
    private TextView edPhone;
    private LinearLayout mobileLayout;

    /**
     * Status 1 stores the login and opens DrawerMainActivity without finishing this activity. Any
     * other status shows the server's response text. relativeLayout is looked up in the click
     * handler before a request is sent.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse loginResponse) {
            if (loginResponse.getStatus() == 1) {

                UserUtil.loginUser(LoginChangePasswordActivity.this, loginResponse, password);
                UserUtil.loginMobileNumber(LoginChangePasswordActivity.this, mobileNumber);
                Intent i = new Intent(LoginChangePasswordActivity.this, DrawerMainActivity.class);
                startActivity(i);
            }

            else {
                Snackbar.make(relativeLayout, loginResponse.getResponse(), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_change_password);


        edPhone=(TextView)findViewById(R.id.input_email);
        mobileLayout=(LinearLayout)findViewById(R.id.mobileLayout);

        Intent intent = getIntent();
        mobileNo = intent.getStringExtra("mobile");

        // Example: "9876543210" trims to length 10, which hides the phone input; "" or "12345"
        // leaves it visible.
        if(mobileNo.trim().length()>5){
            mobileLayout.setVisibility(View.GONE);
        }else{
            mobileLayout.setVisibility(View.VISIBLE);
        }
        // Gson maps the extra's JSON onto ForgetPasswordResponse. Its login mobile number
        // pre-fills the phone field even when that field is hidden.
        response = new Gson().fromJson(intent.getStringExtra(FORGET_RESPONSE), ForgetPasswordResponse.class);

        String mobileNoNew=response.getLoginMobileNo();
        edPhone.setText(mobileNoNew);
        final ShowHidePasswordView newPasswordTxt = (ShowHidePasswordView) findViewById(R.id.new_password);
        newPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
        final ShowHidePasswordView confirmPasswordTxt = (ShowHidePasswordView) findViewById(R.id.confirm_password);
        confirmPasswordTxt.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
        changePasswordBtn = (Button) findViewById(R.id.btn_change_password);
        changePasswordBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Repeats the onCreate test, so the branch taken matches the visibility chosen
                // there.
                if(mobileNo.trim().length()>5){
                    String newPassword = newPasswordTxt.getText().toString();
                    String confirmPassword = confirmPasswordTxt.getText().toString();
                    relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
                    if (Strings.isNullOrEmpty(newPassword)) {
                        Snackbar.make(relativeLayout, R.string.pls_new_password, Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (Strings.isNullOrEmpty(confirmPassword)) {
                        Snackbar.make(relativeLayout, R.string.pls_confirm_password, Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (!newPassword.equals(confirmPassword)) {
                        Snackbar.make(relativeLayout, R.string.confirm_password_no_match, Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (ClubAppApplication.getInstance().isOnline()) {
                        password = newPassword;
                        // In this branch the number sent is the intent extra, not the text in the
                        // phone field.
                        mobileNumber = mobileNo;
                        LoginChangePasswordRequest loginRequest = new LoginChangePasswordRequest(getApplicationContext());
                        loginRequest.loginchangepassword(mobileNo, newPassword, loginResponseBaseCallBack);
                    } else {
                        loginResponseBaseCallBack.showAlertBox();
                    }


                }else{


                    String newPassword = newPasswordTxt.getText().toString();
                    String confirmPassword = confirmPasswordTxt.getText().toString();
                    String phone=edPhone.getText().toString().trim();
                    relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
                    // Only length is checked: "98765" (5 characters) gets the invalid error, and
                    // any exactly 10-character text passes. An error here shows on the field and
                    // sends nothing.
                    if (phone.trim().isEmpty()) {
                        edPhone.setError("Mobile Number Required");
                    }else if ((phone.length() < 10) || (phone.length()) > 10 ) {
                        edPhone.setError("Not a Valid Mobile Number");
                    }else {

                    if (Strings.isNullOrEmpty(newPassword)) {
                        Snackbar.make(relativeLayout, R.string.pls_new_password, Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (Strings.isNullOrEmpty(confirmPassword)) {
                        Snackbar.make(relativeLayout, R.string.pls_confirm_password, Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (!newPassword.equals(confirmPassword)) {
                        Snackbar.make(relativeLayout, R.string.confirm_password_no_match, Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (ClubAppApplication.getInstance().isOnline()) {
                        password = newPassword;
                        // The typed, trimmed phone is both sent and stored for the callback.
                        mobileNumber = phone;
                        LoginChangePasswordRequest loginRequest = new LoginChangePasswordRequest(getApplicationContext());
                        loginRequest.loginchangepassword(phone, newPassword, loginResponseBaseCallBack);
                    } else {
                        loginResponseBaseCallBack.showAlertBox();
                    }

                }
                }
            }
        });

    }

    /**
     * Non-cancelable confirmation. Yes finishes this screen, and No just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Return to Previous screen ?");
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();

                    }
                });
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = ".+@.+\\.[a-z]+";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
