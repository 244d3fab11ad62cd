package com.fenvidor.android.apps.clubapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.fenvidor.android.apps.clubapp.util.UserUtil;

import org.junit.Test;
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
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("VIKRAM SHAH", UserUtil.getLoggedInMember(login).getName());
    }

    @Test
    public void wrongPasswordShowsInvalidLogin() throws Exception {
        final LoginActivity login = logIn("9876500003", "wrong");
        assertEquals(login.getString(R.string.invalid_username), snackbarText(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeSending() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.input_email, "9876500003");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.enter_password), snackbarText(login));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newPasswordAfterFirstLoginIsTheOneTheServerAccepts() throws Exception {
        logIn("9876500004", "meera123");
        ShadowDialog.getLatestDialog().dismiss();
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, new Intent());
        type(reset, R.id.new_password, "meera456");
        type(reset, R.id.confirm_password, "meera456");
        click(reset, R.id.btn_change_password);
        assertEquals(DrawerMainActivity.class.getName(), nextStarted(reset).getComponent().getClassName());

        UserUtil.logoutUser(reset);
        LoginActivity old = logIn("9876500004", "meera123");
        assertEquals(old.getString(R.string.invalid_username), snackbarText(old));
        logIn("9876500004", "meera456");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types the mobile and password on the login screen and waits for the server's answer. */
    static LoginActivity logIn(String mobile, String password) throws Exception {
        final LoginActivity login = start(LoginActivity.class, new Intent());
        final Dialog before = ShadowDialog.getLatestDialog();
        type(login, R.id.input_email, mobile);
        type(login, R.id.input_password, password);
        click(login, R.id.btn_login);
        // The progress dialog of the request is not the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || snackbarText(login) != null);
        return login;
    }
}
