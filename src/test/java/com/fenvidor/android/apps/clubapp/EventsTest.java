/*
 * Exercises the event features against the stub server: each test signs a member in with logIn,
 * starts a new DrawerMainActivity with open, and reads server-filled lists only after list() sees
 * rows. Answers from the server are read through reply(), which clears recorded dialogs, clicks,
 * and waits for the SweetAlertDialog carrying the answer. The Bluetooth attendance test drives the
 * activity lifecycle by hand through ActivityController, so it controls the adapter state, the
 * answer to the enable prompt and the registered receivers. State written in one step, such as a
 * payment, is read back from another screen within the same test.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Events: the upcoming list and an event's detail with its RSVP, wallet payment, attendance and
 * video; past events and their feedback; attendance; committee events; wallet history.
 */
public class EventsTest extends AppTestCase {

    @Test
    public void upcomingEventsShowAndTheLastRsvpStands() throws Exception {
        logIn("9876500002", "sunita123");
        DrawerMainActivity drawer = open(FeatureType.EVENTS, "Events");
        RecyclerView list = list(drawer);
        // The names come in the server's order, one per laid-out row.
        assertEquals("[Yoga Morning, Annual Day]", texts(list, R.id.event_name).toString());

        EventDetailActivity detail = openRow(drawer, list, 1, EventDetailActivity.class);
        assertEquals("Main Banquet Hall", text(detail, R.id.event_location));
        ((CheckBox) detail.findViewById(R.id.rsvp_attending)).setChecked(true);
        type(detail, R.id.rsvp_guests, "2");
        assertTrue(reply(detail, R.id.rsvp_send).endsWith("we have noted that you will attend Annual Day"));
        ((CheckBox) detail.findViewById(R.id.rsvp_attending)).setChecked(false);
        // The second send gets the changed-RSVP reply, so the server keeps only the latest answer
        // for this member and event.
        assertEquals("Your RSVP is changed. Thank you, we have noted that you will not attend Annual Day",
                reply(detail, R.id.rsvp_send));
    }

    @Test
    public void payingForTwoShowsInTheWalletHistoryAndTooMuchIsRefused() throws Exception {
        logIn("9876500002", "sunita123");
        DrawerMainActivity drawer = open(FeatureType.EVENTS, "Events");
        EventDetailActivity detail = openRow(drawer, list(drawer), 1, EventDetailActivity.class);
        // 100 people costs more than the wallet holds, so the payment is refused with the
        // available balance.
        type(detail, R.id.payment_people, "100");
        assertTrue(reply(detail, R.id.payment_send).startsWith("Insufficient wallet balance. Available balance is "));
        type(detail, R.id.payment_people, "2");
        String paid = reply(detail, R.id.payment_send);
        // Paying for 2 people charges 1000, which is 500 per person.
        assertTrue(paid, paid.startsWith("Paid 1000 for Annual Day. Balance is "));

        // A new drawer is opened on the wallet history, so it loads the payment just made from the
        // server.
        DrawerMainActivity wallet = open(FeatureType.WALLET_HISTORY, "Wallet History");
        RecyclerView rows = list(wallet, R.id.rv_wallet_list);
        assertTrue(texts(rows, R.id.tv_description).contains("Annual Day (2 people)"));
        // The balance is the last word of the payment reply, e.g. "Balance is 4000" gives "4000",
        // and it must equal the one the wallet screen shows.
        assertEquals(paid.substring(paid.lastIndexOf(' ') + 1), text(wallet, R.id.tv_wallet_balance));
    }

    @Test
    public void attendanceOverBluetoothIsRecordedOnce() throws Exception {
        logIn("9876500005", "rohan123");
        DrawerMainActivity drawer = open(FeatureType.EVENTS, "Events");
        EventDetailActivity detail = openRow(drawer, list(drawer), 0, EventDetailActivity.class);
        // Yoga Morning is free and has no video.
        assertEquals(View.GONE, detail.findViewById(R.id.payment_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_video).getVisibility());
        // The attendance button only requests the screen; its intent is kept and started twice
        // below, once per answer.
        click(detail, R.id.btn_attendance);
        Intent intent = nextStarted(detail);
        // The device: location allowed, an ANDROID_ID, Bluetooth off until the member agrees.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putString(detail.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Declining Bluetooth leaves the screen instead of asking again as it resumes.
        assertTrue(answerBluetoothPrompt(intent, Activity.RESULT_CANCELED).get().isFinishing());

        // The screen scans as Bluetooth is turned on and again as it resumes, and listens once.
        ActivityController<RegisterAttendanceBLE> screen = answerBluetoothPrompt(intent, Activity.RESULT_OK);
        // Exactly one ACTION_FOUND receiver is registered even though the screen scanned twice.
        assertEquals(1, discoveryListeners());
        assertEquals("Attendance Registered Successfully!", findServer(screen.get()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        // Taking the screen through pause, stop and destroy must unregister its receiver, leaving
        // 0.
        screen.pause().stop().destroy();
        assertEquals(0, discoveryListeners());

        // Bluetooth is still enabled from the accepting answer, so this start needs no prompt, and
        // the server refuses a second record from the same device id.
        assertEquals("Attendance already registered from this device",
                findServer(start(RegisterAttendanceBLE.class, intent)));
    }

    @Test
    public void eventVideoIsCuedInThePlayer() throws Exception {
        logIn("9876500002", "sunita123");
        DrawerMainActivity drawer = open(FeatureType.EVENTS, "Events");
        EventDetailActivity detail = openRow(drawer, list(drawer), 1, EventDetailActivity.class);
        click(detail, R.id.btn_video);
        EventVideo video = start(EventVideo.class, nextStarted(detail));
        // The player must be cued with the event's own video id.
        assertEquals("vid0001", ((YouTubePlayerView) video.findViewById(R.id.youtube_view)).getPlayer().getVideoId());
    }

    @Test
    public void feedbackOnAPastEventReachesTheServer() throws Exception {
        logIn("9876500002", "sunita123");
        DrawerMainActivity drawer = open(FeatureType.EVENT_FEEDBACK, "Event Feedback");
        RecyclerView list = list(drawer);
        assertEquals("[Diwali Night, Charity Run]", texts(list, R.id.event_name).toString());
        EventFeedBKDetailActivity detail = openRow(drawer, list, 0, EventFeedBKDetailActivity.class);
        click(detail, R.id.btn_feedback);
        // Sending with no text sets the field's error instead of sending a request.
        assertEquals(detail.getString(R.string.please_enter_feedback), ((TextView) detail.findViewById(R.id.event_feedback)).getError());

        type(detail, R.id.event_feedback, "Lovely lights");
        assertEquals(detail.getString(R.string.thanks_for_feedback), reply(detail, R.id.btn_feedback));
        // The first log entry under tag "response" holds the server's reply, which confirms that
        // the feedback mail was sent.
        assertTrue(ShadowLog.getLogsForTag("response").get(0).msg.contains("Mail sent to feedback@clubapp.local"));
    }

    @Test
    public void myAttendanceListsTheEventsIAttended() throws Exception {
        logIn("9876500001", "arjun123");
        DrawerMainActivity drawer = open(FeatureType.MY_ATTENDANCE, "My Attendance");
        ListView list = (ListView) drawer.findViewById(R.id.attendance_list);
        // The ListView gets its adapter only once the server's reply arrives.
        waitFor(() -> list.getAdapter() != null);
        // Each item's text starts with the event name followed by a newline.
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("Diwali Night\n"));
        assertTrue(text(drawer, R.id.attendance_summary).startsWith("Attended 1 of "));
    }

    @Test
    public void volunteerSignUpAddsMeToTheCommitteeEvent() throws Exception {
        logIn("9876500002", "sunita123");
        DrawerMainActivity drawer = open(FeatureType.COMMITTEE_EVENTS, "Committee Events");
        RecyclerView list = list(drawer);
        assertEquals("[Blood Donation Camp, Tree Planting]", texts(list, R.id.notification_title).toString());
        CommitteeEventsDetailActivity detail = openRow(drawer, list, 0, CommitteeEventsDetailActivity.class);
        RecyclerView members = list(detail, R.id.recyclerview);
        assertEquals("[Vikram Shah]", texts(members, R.id.viewText).toString());

        ((Switch) detail.findViewById(R.id.switch1)).setChecked(true);
        // Turning the switch on and submitting signs the member up as a volunteer for the event.
        assertEquals(detail.getString(R.string.signup), reply(detail, R.id.submitBtn));
        // Confirming the success alert leads to the member list being refreshed, which the wait
        // below detects as a second row.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> members.getChildCount() == 2);
        // The signed-in member is added after the existing volunteer.
        assertEquals("[Vikram Shah, Sunita Rao]", texts(members, R.id.viewText).toString());
    }

    @Test
    public void walletHistoryListsRechargesAndDeductionsApart() throws Exception {
        logIn("9876500001", "arjun123");
        DrawerMainActivity drawer = open(FeatureType.WALLET_HISTORY, "Wallet History");
        RecyclerView rows = list(drawer, R.id.rv_wallet_list);
        // Rows come in the server's order: the recharge first, then the event deduction.
        assertEquals("Recharge", text(rows.getChildAt(0), R.id.tv_type));
        assertEquals("5000", text(rows.getChildAt(0), R.id.tv_amount));
        assertEquals("Deduction", text(rows.getChildAt(1), R.id.tv_type));
        assertEquals("Diwali Night (2 people)", text(rows.getChildAt(1), R.id.tv_description));
        assertEquals("600", text(rows.getChildAt(1), R.id.tv_amount));
        int recharged = Integer.parseInt(text(drawer, R.id.tv_summary_recharge));
        int deducted = Integer.parseInt(text(drawer, R.id.tv_summary_deduction));
        // The shown balance must equal recharges minus deductions, e.g. 5000 - 600 = 4400 if those
        // two were the only rows.
        assertEquals(String.valueOf(recharged - deducted), text(drawer, R.id.tv_wallet_balance));
    }

    @Test
    public void emptyWalletShowsNoTransactions() throws Exception {
        logIn("9876500011", "priya123");
        DrawerMainActivity drawer = open(FeatureType.WALLET_HISTORY, "Wallet History");
        // A member with no transactions gets the summary hidden while the transaction area stays
        // visible.
        waitFor(() -> drawer.findViewById(R.id.ly_summary).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.ly_transaction).getVisibility());
    }

    /**
     * signIn, then waits for the login reply: signIn's wait can end on the request's progress
     * dialog, before the member is stored.
     */
    private static void logIn(String mobile, String password) throws Exception {
        signIn(mobile, password);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Dismissing closes the offline question without answering it, so no member download
        // starts.
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static DrawerMainActivity open(FeatureType feature, String title) throws Exception {
        // Unlike the helper with the same name in ClubPagesTest, this one does not sign in, so
        // logIn must run first; each call starts a new activity.
        DrawerMainActivity drawer = start(DrawerMainActivity.class, new Intent());
        drawer.iconClick(feature, title);
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    private static RecyclerView list(Activity screen) throws Exception {
        return list(screen, R.id.list);
    }

    /** The screen's list, once the server's rows are in. */
    private static RecyclerView list(Activity screen, int id) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        // Returns once any row is laid out; a list that stays empty never satisfies the wait.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static String text(Activity screen, int id) {
        // Searches the whole decor view, so the id may be anywhere on the screen.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** Clicks a row and starts the screen it asks for. */
    private static <T extends Activity> T openRow(DrawerMainActivity drawer, RecyclerView list, int row,
                                                  Class<T> screen) throws Exception {
        // The position is a laid-out child index, not an adapter position; the intent must target
        // the expected screen before that screen is started from it.
        list.getChildAt(row).performClick();
        Intent next = nextStarted(drawer);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** Starts the screen with Bluetooth off and gives its prompt the member's answer. */
    private static ActivityController<RegisterAttendanceBLE> answerBluetoothPrompt(Intent intent, int answer) {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts off so that the screen has to ask for Bluetooth.
        shadowOf(bluetooth).setEnabled(false);
        // setup takes the screen through create, start and resume, during which it makes the
        // enable request read just below.
        ActivityController<RegisterAttendanceBLE> screen = Robolectric.buildActivity(RegisterAttendanceBLE.class, intent).setup();
        Intent enable = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // The screen is paused first, as the system pauses an activity while the prompt covers it.
        screen.pause();
        // The adapter is switched on only for an accepting answer, before the result arrives, so
        // the screen sees the state it asked for.
        shadowOf(bluetooth).setEnabled(answer == Activity.RESULT_OK);
        shadowOf(screen.get()).receiveResult(enable, answer, null);
        // As on a device, a screen that finished on the answer is not resumed.
        return screen.get().isFinishing() ? screen : screen.resume();
    }

    private static int discoveryListeners() {
        // Counts receivers registered in the application for ACTION_FOUND, which is how the screen
        // hears of discovered devices.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).size();
    }

    /** Discovery finds the club's server device; returns the message of the screen's alert. */
    private static String findServer(RegisterAttendanceBLE screen) throws Exception {
        BluetoothDevice server = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The device is named with the screen's own server-name string so that the screen treats
        // it as the club's server.
        shadowOf(server).setName(screen.getString(R.string.bt_server_name));
        // Clears earlier dialogs so an AlertDialog left from before cannot end the wait below.
        ShadowDialog.reset();
        // Broadcasts ACTION_FOUND with the device, as discovery does when it finds one.
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, server));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the button and returns the message of the dialog the server's reply brings up. */
    private static String reply(Activity screen, int button) throws Exception {
        // Clearing first stops a SweetAlertDialog from an earlier reply from ending the wait at
        // once.
        ShadowDialog.reset();
        click(screen, button);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }
}
