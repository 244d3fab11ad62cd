/*
 * Drives the login, password and sign-up screens against the stub server. logIn, which
 * ClubPagesTest also calls, starts a new LoginActivity each time, submits a mobile and password,
 * and waits until either the success question (a support AlertDialog) or a snackbar appears, so
 * callers tell success from refusal by which of the two they see. Password changes reach the
 * server, and the forgot-password test restores the seeded password through get() before it ends.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.fenvidor.android.apps.clubapp.util.UserUtil;

import org.junit.Test;

import cn.pedant.SweetAlert.SweetAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in: a member's login, the wrong password, an empty field, and the first-login password
 * reset.
 */
public class LoginTest extends AppTestCase {

    @Test
    public void memberLogsInAndGoesOnToPasswordReset() throws Exception {
        LoginActivity login = logIn("9876500003", "vikram123");
        // LOGIN_OFFLINE asks whether to download the members first.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the download still moves on, and the first login leads to
        // ResetPasswordActivity.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The stored member's name is upper-case, as the server returns it.
        assertEquals("VIKRAM SHAH", UserUtil.getLoggedInMember(login).getName());
    }

    @Test
    public void membersSavedAtLoginAreBrowsedFromTheOfflineRow() throws Exception {
        LoginActivity login = logIn("9876500003", "vikram123");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        main.iconClick(com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType.OFFLINE, "Offline Members");
        MemberOfflineActivity offline = start(MemberOfflineActivity.class, nextStarted(main));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) offline.findViewById(R.id.list);
        // At least 6 members must have been stored for the offline screen to list.
        assertTrue(list.getAdapter().getItemCount() >= 6);
    }

    @Test
    public void wrongPasswordShowsInvalidLogin() throws Exception {
        final LoginActivity login = logIn("9876500003", "wrong");
        assertEquals(login.getString(R.string.invalid_username), snackbarText(login));
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeSending() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.input_email, "9876500003");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.enter_password), snackbarText(login));
        // No dialog at all means no request was started, since a request shows a progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newPasswordAfterFirstLoginIsTheOneTheServerAccepts() throws Exception {
        logIn("9876500004", "meera123");
        // The offline question is closed so the reset screen can be started directly.
        ShadowDialog.getLatestDialog().dismiss();
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, new Intent());
        type(reset, R.id.new_password, "meera456");
        type(reset, R.id.confirm_password, "meera456");
        click(reset, R.id.btn_change_password);
        assertEquals(DrawerMainActivity.class.getName(), nextStarted(reset).getComponent().getClassName());

        // Logs out so the next logIn calls go through the server again.
        UserUtil.logoutUser(reset);
        LoginActivity old = logIn("9876500004", "meera123");
        // The old password is now refused by the server.
        assertEquals(old.getString(R.string.invalid_username), snackbarText(old));
        logIn("9876500004", "meera456");
        // The new password is accepted, so the success question is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // This link opens the forgot-password screen, which the next assertion checks.
        click(login, R.id.link_signup);
        Intent forgot = nextStarted(login);
        assertEquals(LoginForgetPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        LoginForgetPasswordActivity ask = start(LoginForgetPasswordActivity.class, forgot);
        type(ask, R.id.input_email, "9876500005");
        click(ask, R.id.btn_forget_password);
        LoginChangePasswordActivity change = start(LoginChangePasswordActivity.class, nextStarted(ask));
        type(change, R.id.new_password, "rohan789");
        type(change, R.id.confirm_password, "rohan789");
        click(change, R.id.btn_change_password);
        assertEquals(DrawerMainActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        // After the change, the new password is saved in the app's shared preferences under
        // LOGGED_IN_PWD.
        assertEquals("rohan789", change.getSharedPreferences("ClubappSharedPreference", 0).getString("LOGGED_IN_PWD", null));

        UserUtil.logoutUser(change);
        logIn("9876500005", "rohan789");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Back to the seeded password for the other tests.
        get("/api/loginchangepassword?mobile=9876500005&password=rohan123");
    }

    @Test
    public void signUpStoresTheNewMemberOnTheServer() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.link_register);
        SignupActivity signup = start(SignupActivity.class, nextStarted(login));
        type(signup, R.id.input_name, "Kiran Desai");
        type(signup, R.id.input_email, "kiran@example.com");
        type(signup, R.id.input_dob, "1990-02-03");
        type(signup, R.id.input_native, "Pune");
        type(signup, R.id.input_profession, "Architect");
        type(signup, R.id.input_member_blood, "AB+");
        type(signup, R.id.input_off1, "Office Lane 1");
        type(signup, R.id.input_res1, "Home Street 2");
        for (int id : new int[]{R.id.input_mobile, R.id.input_member_father_mobile_no, R.id.input_member_mother_mobile_no,
                R.id.input_spousemobile, R.id.input_spouse_father_mobile_no, R.id.input_spouse_mother_mobile_no}) {
            // Each field gets "98765000" plus 40 + id % 50, two digits for a non-negative id,
            // giving ten digits, e.g. id % 50 of 7 gives 9876500047.
            type(signup, id, "98765000" + (40 + id % 50));
        }
        // The member's own mobile is then replaced with a fixed number.
        type(signup, R.id.input_mobile, "9876500077");
        click(signup, R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        // The server's member list must now include the new member.
        assertTrue(get("/api/all_members_list?club_code=1").contains("Kiran Desai"));
        // The stored JSON must carry the blood group under the key bloodgroup.
        assertTrue(stubserver.StubServer.stored("members").contains("\"bloodgroup\":\"AB+\""));

        // Going back from sign-up starts LoginActivity rather than simply closing the screen.
        signup.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextStarted(signup).getComponent().getClassName());
    }

    @Test
    public void signUpWithAShortMobileIsRefused() throws Exception {
        SignupActivity signup = start(SignupActivity.class, new Intent());
        type(signup, R.id.input_name, "Kiran Desai");
        type(signup, R.id.input_mobile, "98765");
        click(signup, R.id.btn_login);
        // A 5-digit mobile is refused on the screen before anything is sent.
        assertEquals("Enter Valid Mobile Number", snackbarText(signup));
    }

    @Test
    public void registerFormSendsTheChosenProfessionAndClub() throws Exception {
        final RegisterActivity register = start(RegisterActivity.class, new Intent());
        final android.widget.Spinner profession = (android.widget.Spinner) register.findViewById(R.id.input_pro);
        final android.widget.Spinner club = (android.widget.Spinner) register.findViewById(R.id.input_club);
        // Both spinners are filled from the server, so the test waits until each holds more than
        // one entry.
        waitFor(() -> profession.getCount() > 1 && club.getCount() > 1);
        type(register, R.id.input_name, "Nisha Kapoor");
        type(register, R.id.input_mobile, "9876500088");
        type(register, R.id.input_email, "nisha@example.com");
        type(register, R.id.input_res1, "Lake Road 4");
        type(register, R.id.input_city, "Pune");
        type(register, R.id.input_code, "411001");
        type(register, R.id.input_phone, "020123456");
        type(register, R.id.input_dob, "1992-05-06");
        click(register, R.id.btn_login);
        // Submitting with no profession chosen is refused with a snackbar.
        assertEquals("Select Professional", snackbarText(register));
        // Choosing entry 1 in each spinner lets the same form pass on the next click.
        profession.setSelection(1);
        club.setSelection(1);
        click(register, R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        assertTrue(stubserver.StubServer.stored("members").contains("Nisha Kapoor"));
    }

    /** Types the mobile and password on the login screen and waits for the server's answer. */
    static LoginActivity logIn(String mobile, String password) throws Exception {
        // A new LoginActivity is started on every call, so earlier screens or snackbars cannot
        // satisfy the wait below.
        final LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.input_email, mobile);
        type(login, R.id.input_password, password);
        click(login, R.id.btn_login);
        // Success asks the offline question in a support AlertDialog; a refusal shows a Snackbar.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog || snackbarText(login) != null);
        return login;
    }
}
