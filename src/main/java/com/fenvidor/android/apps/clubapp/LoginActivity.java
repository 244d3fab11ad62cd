/*
 * Login entry screen. It forwards an already logged-in user to the main drawer, or shows a login
 * form with guest, sign-up and register links. onCreate first honours an EXIT extra, then checks
 * the stored LOGGED_IN_USER value. If the user is not logged in, it wires the form. The login
 * button validates the input and sends a LoginRequest, whose result goes to
 * loginResponseBaseCallBack. On success, that callback stores the user and either opens
 * ResetPasswordActivity directly or, when the LOGIN_OFFLINE config is on, asks through
 * showMemberOffline whether to download the member list first. Back needs two presses within three
 * seconds to leave.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.dao.OfflineFragment;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.MemberRequest;
import com.fenvidor.android.apps.clubapp.util.PreferencesUtil;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import us.gigigogreenlabs.passwordedittext.ShowHidePasswordView;

public class LoginActivity extends AppCompatActivity {

    private TextView guest_login, register;
    /**
     * mobileNumber is filled in by the login callback and later passed as the "number" extra. It
     * must therefore be set before the showMemberOffline buttons run.
     */
    private String mobileNumber, password;
    private ScrollView scrollView;
    /**
     * Flag for the double-press exit. It is true only during the three seconds after a first back
     * press.
     */
    private Boolean exit = false;
    private RelativeLayout relativeLayout;

    /**
     * First press: shows a snackbar, sets exit and schedules a reset. A second press within the
     * window launches the home screen and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startMain);
            finish();
        } else {
            Snackbar.make(relativeLayout, R.string.press_back_again, Snackbar.LENGTH_LONG).show();
            exit = true;
            // onBackPressed runs on the main thread, so this Handler posts to the same looper. The
            // reset never races with the check above.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return, so onCreate returns right after it on an EXIT request.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        SharedPreferences prefs = getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String login = prefs.getString("LOGGED_IN_USER", null);
        // Any non-empty stored login skips the form entirely; null or "" shows it.
        if (!Strings.isNullOrEmpty(login)) {
            Intent startDrawerMain = new Intent(LoginActivity.this, DrawerMainActivity.class);
            startActivity(startDrawerMain);
            finish();
        } else {
            setContentView(R.layout.login_activity);
            // Clears the guest flag each time the form is shown, so guest mode ("G") is set only
            // by tapping the guest link.
            PreferencesUtil.saveToPrefs(getApplicationContext(), "guest_login", "");

            TextView signup_link = (TextView) this.findViewById(R.id.link_signup);
            guest_login = (TextView) this.findViewById(R.id.link_guest_login);
            guest_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(LoginActivity.this, DrawerMainActivity.class);
                    PreferencesUtil.saveToPrefs(getApplicationContext(), "guest_login", "G");
                    startActivity(i);
                    finish();
                }
            });
            // Opens the forgot-password screen without finishing, so back returns to this form.
            signup_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(LoginActivity.this, LoginForgetPasswordActivity.class);
                    startActivity(i);
                }
            });


            Button button = (Button) this.findViewById(R.id.btn_login);
            final TextView username = (TextView) this.findViewById(R.id.input_email);
            final ShowHidePasswordView password = (ShowHidePasswordView) this.findViewById(R.id.input_password);
            password.setImageResourceForLock(R.drawable.ic_lock_on, R.drawable.ic_lock_off);
            register = (TextView) this.findViewById(R.id.link_register);

            // The NEWUSER config value decides whether the register link is visible at all.
            if ((Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.NEWUSER)){
                register.setVisibility(View.VISIBLE);
            }else {
                register.setVisibility(View.GONE);
            }

            // Unlike the sign-up link, registering finishes this activity.
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(LoginActivity.this, SignupActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            scrollView = (ScrollView) findViewById(R.id.login_view);
            relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

            // Checks username first, then password. The first empty field is reported and nothing
            // is sent. When offline, the callback's alert box is shown instead of a request.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String usName = username.getText().toString();
                    String pwd = password.getText().toString();

                    if (Strings.isNullOrEmpty(usName)) {
                        Snackbar.make(relativeLayout, R.string.enter_username, Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (Strings.isNullOrEmpty(pwd)) {
                        Snackbar.make(relativeLayout, R.string.enter_password, Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (ClubAppApplication.getInstance().isOnline()) {
                        LoginRequest loginRequest = new LoginRequest(getApplicationContext());
                        loginRequest.login(usName, pwd, loginResponseBaseCallBack);
                    } else {
                        loginResponseBaseCallBack.showAlertBox();
                    }
                }
            });
        }
    }

    /**
     * Created with the activity as its context. Status 1 means success, and any other status shows
     * the invalid-username snackbar. On success, the mobile number and password are read back from
     * the form views and stored through UserUtil.
     */
    private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
        @Override
        public void onDataReady(LoginResponse loginResponse) {
            if (loginResponse.getStatus() == 1) {
                EditText mobileno = (EditText) findViewById(R.id.input_email);
                EditText passwordText = (EditText) findViewById(R.id.input_password);
                mobileNumber = mobileno.getText().toString();
                password = passwordText.getText().toString();
                UserUtil.loginUser(LoginActivity.this, loginResponse, password);
                UserUtil.loginMobileNumber(LoginActivity.this, mobileNumber);
                // When LOGIN_OFFLINE is true the user is asked about downloading; otherwise
                // ResetPasswordActivity opens at once, without the "number" extra that the dialog
                // paths add.
                Boolean b = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.LOGIN_OFFLINE);
                if (b) {
                    showMemberOffline();
                } else {
                    Intent i = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                    startActivity(i);
                    finish();
                }


            } else {
                Snackbar.make(relativeLayout, R.string.invalid_username, Snackbar.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Non-cancelable prompt. Yes opens OfflineFragment with a "screen" argument of "login"; No
     * goes straight to DrawerMainActivity and finishes.
     */
    private void showOfflineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle(getApplicationContext().getString(R.string.message));
        builder.setMessage(getString(R.string.download_offline));
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OfflineFragment newFragment = new OfflineFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString("screen", "login");
                        newFragment.setArguments(arguments);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        newFragment.show(fragmentManager, "offline");
                    }
                });
        builder.setNegativeButton(
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(LoginActivity.this, DrawerMainActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Navigates only when the member list is non-empty. It then stores the list and opens
     * ResetPasswordActivity with the number. An empty list leaves the user on this screen.
     */
    private BaseCallBack<List<Member>> memberBusinessCallBack = new BaseCallBack<List<Member>>(this) {
        @Override
        public void onDataReady(List<Member> memberBusiness) {
            if (memberBusiness.size() > 0) {
                UserUtil.storeMemberResponse(getActivity(), memberBusiness);
                Intent i = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                i.putExtra("number", mobileNumber);
                startActivity(i);
                finish();
            }
        }
    };

    /**
     * Non-cancelable, so the user must choose. Yes starts the callback's progress dialog before
     * requesting the member list; No skips the download and opens ResetPasswordActivity with the
     * number.
     */
    private void showMemberOffline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle(getApplicationContext().getString(R.string.message));
        builder.setMessage(getString(R.string.download_offline));
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MemberRequest request = new MemberRequest(getApplicationContext());
                        memberBusinessCallBack.startProgressDialog();
                        request.list(memberBusinessCallBack);
                    }
                });
        builder.setNegativeButton(
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                        i.putExtra("number", mobileNumber);
                        startActivity(i);
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
