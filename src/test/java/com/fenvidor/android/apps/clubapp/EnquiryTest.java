/*
 * Drives the app end to end under Robolectric in two flows. The first follows an enquiry across
 * three sign-ins: a member sends it to a business, the owner replies and closes it with an amount,
 * and the sender then sees the reply, the closed text and no reply box. The second puts the spouse
 * entry fragment into the main activity and reads the OTP from what the server prints to standard
 * output. It checks that a wrong code is refused, that the right one closes the dialog, and that
 * the same mobile number is then rejected. The helpers rely on ShadowDialog's shared latest-dialog
 * state: each notes the dialog shown before an action and passes it to answer, whose result is
 * read as the reply's dialog.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.fenvidor.android.apps.clubapp.BusinessTest.answer;
import static com.fenvidor.android.apps.clubapp.BusinessTest.openBusiness;
import static com.fenvidor.android.apps.clubapp.BusinessTest.sendEnquiry;
import static com.fenvidor.android.apps.clubapp.BusinessTest.text;
import static com.fenvidor.android.apps.clubapp.BusinessTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Following an enquiry to its close, and a spouse's data entry confirmed by OTP.
 */
public class EnquiryTest extends AppTestCase {

    @Test
    public void ownerRepliesAndClosesAndTheSenderSeesBoth() throws Exception {
        signIn("9876500003", "vikram123");
        BusinessDetailActivity detail = openBusiness(R.id.btn_life, "Rao & Associates");
        sendEnquiry(detail, "Can you audit our accounts?");

        // Logging out before the next signIn makes the following screens act as the business owner
        // instead of the sender.
        UserUtil.logoutUser(detail);
        signIn("9876500002", "sunita123");
        DrawerMainActivity owner = openEnquiry(R.id.toMeList, "Can you audit our accounts?");
        type(owner, R.id.replyMessage, "Yes, for 5000");
        click(owner, R.id.btn_send_reply);
        // Waiting for the reply row before closing means the close is sent only after the reply is
        // listed.
        waitForRow(owner, R.id.replyList, R.id.enquiryMessage, "Yes, for 5000");
        type(owner, R.id.closedAmount, "5000");
        click(owner, R.id.btn_close_enquiry);
        // The closed text turning visible marks the close as done before the owner logs out.
        waitFor(() -> owner.findViewById(R.id.closedText).getVisibility() == View.VISIBLE);

        UserUtil.logoutUser(owner);
        signIn("9876500003", "vikram123");
        DrawerMainActivity sender = openEnquiry(R.id.fromMeList, "Can you audit our accounts?");
        View reply = waitForRow(sender, R.id.replyList, R.id.enquiryMessage, "Yes, for 5000");
        assertEquals("Sunita Rao", text(reply, R.id.enquiryMemberName));
        assertEquals("Enquiry closed, amount 5000", text(sender, R.id.closedText));
        // For the sender, a closed enquiry hides the reply box.
        assertEquals(View.GONE, sender.findViewById(R.id.replyLayout).getVisibility());
    }

    @Test
    public void spouseEntryIsStoredOnlyWithTheRightOtp() throws Exception {
        signIn("9876500003", "vikram123");
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new SpouseEnquiryFragment()).commitNow();
        String otp = submitSpouseEntry(main);
        AlertDialog otpDialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // The first code is always wrong: if the sent OTP is 111111, 222222 is typed, otherwise
        // 111111.
        assertEquals("Invalid OTP", enterOtp(otpDialog, otp.equals("111111") ? "222222" : "111111"));
        assertEquals("Mobile number verified, thank you", enterOtp(otpDialog, otp));
        // Only the correct code dismisses the OTP dialog; the wrong one above left it open.
        assertFalse(otpDialog.isShowing());

        // The stored entry's mobile number can't be entered again.
        submitSpouseEntry(main);
        assertEquals("This mobile number is already registered",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    /** Opens the ENQUIRY screen from the side menu and the enquiry with the message from a list. */
    private static DrawerMainActivity openEnquiry(int list, String message) throws Exception {
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        main.iconClick(FeatureType.ENQUIRY, "Enquiries");
        // The row is looked up by its message text, so its position in the list does not matter.
        waitForRow(main, list, R.id.enquiryMessage, message).performClick();
        // Running the queued main-looper work lets the click's screen change finish before the
        // activity is returned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Fills in and sends the spouse's details and returns the OTP the server sent to her mobile,
     * read from the server's output as she would read her SMS (empty if none was sent).
     */
    private static String submitSpouseEntry(DrawerMainActivity main) throws Exception {
        type(main, R.id.women_name, "Kavya Shah");
        type(main, R.id.women_mobile, "9876500031");
        type(main, R.id.women_email, "kavya@riverside.example");
        type(main, R.id.women_description, "Wife of Vikram Shah");
        // Recorded so the dialog that the server's reply brings up can be told apart from any
        // dialog already shown.
        Dialog before = ShadowDialog.getLatestDialog();
        // System.out is swapped for an autoflushing buffer so the OTP the server prints for the
        // SMS can be read back.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            click(main, R.id.btn_enquiry);
            answer(before);
        } finally {
            // Restored in finally so a failing click or answer does not leave later output going
            // into this buffer.
            System.setOut(out);
        }
        // For example, output containing "OTP 483920 sent to" followed by this mobile yields group
        // 1 "483920"; only the first match is used.
        Matcher otp = Pattern.compile("OTP (\\d+) sent to 9876500031").matcher(sms.toString());
        // On the second submit of an already registered number nothing matches, so the result is
        // empty.
        return otp.find() ? otp.group(1) : "";
    }

    /** Types the OTP in the dialog and returns the text of the answer shown. */
    private static String enterOtp(AlertDialog otpDialog, String otp) throws Exception {
        ((EditText) shadowOf(otpDialog).getView()).setText(otp);
        Dialog before = ShadowDialog.getLatestDialog();
        // The positive button sends the typed code; the reply appears as a new dialog after the
        // one noted above.
        otpDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return ((SweetAlertDialog) answer(before)).getContentText();
    }
}
