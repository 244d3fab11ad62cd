/*
 * Drives the club app under Robolectric against StubServer to check the group discussion between
 * two members, the pushes handed straight to the FCM and GCM listener services with their
 * notification actions, and push registration as the diagnostics screen shows it. Each test signs
 * a member in, starts screens or delivers a message itself, then uses waitFor and main-looper
 * idling to let requests, polls and services finish. Only after that does it assert on views,
 * toasts, started intents, posted notifications or the rows StubServer has stored. The helpers
 * hold no state of their own; they share only the Robolectric application and its main looper.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.fcm.FcmFirebaseMessagingService;
import com.fenvidor.android.apps.clubapp.gcm.NotificationGcmListenerService;
import com.fenvidor.android.apps.clubapp.gcm.RegistrationIntentService;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat and push: the group discussion between two members, the birthday, event and picture pushes
 * with their actions (FCM and GCM), and the push registration with the diagnostics screen.
 */
public class ChatPushTest extends AppTestCase {

    @Test
    public void twoMembersChatInOrderAndANewMessageReachesTheOtherAtTheNextPoll() throws Exception {
        signIn("9876500001", "arjun123");
        DrawerMainActivity arjun = openChat();
        send(arjun, "Shall we meet at seven?");
        // The first member's chat activity stays alive after logout, so its polls keep running and
        // can still pick up the reply below.
        UserUtil.logoutUser(arjun);
        signIn("9876500002", "sunita123");
        DrawerMainActivity sunita = openChat();
        waitForLast(sunita, "Shall we meet at seven?");
        send(sunita, "Yes, see you at the club");

        // This only succeeds because the first activity's polls are still running after the second
        // member signed in.
        waitForLast(arjun, "Yes, see you at the club");
        List<String> shown = texts(arjun, R.id.message);
        // Only the last two rows are compared, so seeded or earlier messages above them do not
        // matter; they must appear in the order they were sent.
        assertEquals("[Shall we meet at seven?, Yes, see you at the club]", shown.subList(shown.size() - 2, shown.size()).toString());
        List<String> names = texts(arjun, R.id.name);
        // The last row carries the sender's name, which shows the reply came from the second
        // member's account.
        assertEquals("Sunita Rao", names.get(names.size() - 1));

        // Leaving the chat while a message is on its way stops the polls for good.
        type(arjun, R.id.messageBox, "Leaving now");
        arjun.findViewById(R.id.sendButton).performClick();
        // The dialog shown by the click is taken as the sending progress dialog, captured before
        // leaving so its dismissal can be awaited.
        Dialog sending = ShadowDialog.getLatestDialog();
        arjun.iconClick(FeatureType.HOME, "Home");
        waitFor(() -> !sending.isShowing());
        // Advancing four seconds covers two poll intervals after leaving the chat; the test fails
        // only if something throws while those would run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
    }

    @Test
    public void anEmptyMessageIsNotSentAndABlankOneIsRefused() throws Exception {
        signIn("9876500003", "vikram123");
        DrawerMainActivity main = openChat();
        // A snapshot of the server's chat table, used below to prove the blank message never
        // reached it.
        String before = StubServer.stored("chat");
        click(main, R.id.sendButton);
        // Nothing goes out: no request shows its progress dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog));

        type(main, R.id.messageBox, "   ");
        click(main, R.id.sendButton);
        // A box of spaces is not empty, so the app attempts to send it and reports failure with a
        // toast.
        waitFor(() -> "Message sending failed".equals(ShadowToast.getTextOfLatestToast()));
        // The failed text stays in the box, and the stored chat must be unchanged.
        assertEquals("   ", ((TextView) main.findViewById(R.id.messageBox)).getText().toString());
        assertEquals(before, StubServer.stored("chat"));
    }

    @Test
    public void birthdayPushOffersCallSmsAndWhatsAppAndCallDialsTheMember() throws Exception {
        signIn("9876500002", "sunita123");
        fcm("type", "birthday", "message", "Today is Arjun Mehta's birthday", "mobile", "9876500001",
                "image", "localhost" + port() + "/uploads/arjun.png");
        Notification notification = waitForNotification();
        assertEquals("Today is Arjun Mehta's birthday", notification.extras.getString(Notification.EXTRA_TEXT));
        // The actions are expected in a fixed order, so index 1 below is Call.
        assertEquals("WhatsApp Call Sms", notification.actions[0].title + " " + notification.actions[1].title + " " + notification.actions[2].title);

        notification.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The app puts a "+91 " prefix in front of the pushed mobile number.
        assertEquals("tel:+91 9876500001", dial.getData().toString());
    }

    @Test
    public void eventPushYesSendsTheRsvpAndTheServerHoldsIt() throws Exception {
        signIn("9876500005", "rohan123");
        fcm("type", "event", "eventid", "2", "message", "Yoga Morning on the lawn: will you come?");
        Notification notification = waitForNotification();
        assertEquals("Yes", notification.actions[0].title);

        notification.actions[0].actionIntent.send();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("you will attend Yoga Morning"));
        // Looks up the rsvps row for mid "5", the member signed in above; the notification row
        // records the answer's origin as rsvp_type.
        JsonObject rsvp = stored("rsvps", "mid", "5");
        assertEquals("2 true notification", rsvp.get("event_id").getAsString() + " " + rsvp.get("attending").getAsString()
                + " " + rsvp.get("rsvp_type").getAsString());
    }

    @Test
    public void gcmEventPushNoSendsTheRefusal() throws Exception {
        signIn("9876500003", "vikram123");
        Bundle data = new Bundle();
        data.putString("type", "event");
        data.putString("eventid", "1");
        data.putString("message", "Annual Day: will you come?");
        // Hands the same keys as the FCM tests to the GCM listener as a Bundle, with a topic as
        // the sender.
        Robolectric.buildService(NotificationGcmListenerService.class).create().get().onMessageReceived("/topics/global", data);
        Notification notification = waitForNotification();
        // The second action is the refusal, and it stores attending as false.
        assertEquals("No", notification.actions[1].title);

        notification.actions[1].actionIntent.send();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("you will not attend Annual Day"));
        JsonObject rsvp = stored("rsvps", "mid", "3");
        assertEquals("1 false", rsvp.get("event_id").getAsString() + " " + rsvp.get("attending").getAsString());
    }

    @Test
    public void picturePushShowsTheServersPictureAndTappingOpensTheMainScreen() throws Exception {
        signIn("9876500002", "sunita123");
        fcm("type", "normal", "message", "Diwali night photos are up", "image", "diwali.png");
        Notification notification = waitForNotification();
        assertEquals("Diwali night photos are up", notification.extras.getString(Notification.EXTRA_TEXT));
        // The server's pictures are 32 pixels square; the bundled fallback is larger.
        assertEquals(32, ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app()).getNextStartedActivity();
        assertEquals(DrawerMainActivity.class.getName(), main.getComponent().getClassName());
        // Masking out every other flag checks only that CLEAR_TOP is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void pushTokenReachesTheServerOnceAndReRegisterSendsItAgain() throws Exception {
        // The main screen registers only when Play services is installed; the next test covers the
        // other case.
        installPlayServices();
        // The server keys device rows by this ANDROID_ID under mobileid, which is how the row is
        // found below.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "c11d3v1ce");
        signIn("9876500011", "priya123");
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        register(main);
        // Polls until the app records that registration has completed.
        waitFor(() -> UserUtil.gcmCheckRegister(main));
        DrawerMainActivity again = start(DrawerMainActivity.class, new Intent());
        // A second main screen must start no registration service once the token is stored.
        assertNull(shadowOf(again).getNextStartedService());

        tapMenuRow(again, "Push Diagnostics");
        DebugBuild debug = start(DebugBuild.class, nextStarted(again));
        String token = text(debug, R.id.GcmDeviceToken);
        assertEquals(token, stored("devices", "mobileid", "c11d3v1ce").get("deviceid").getAsString());
        assertEquals("c11d3v1ce", text(debug, R.id.DeviceId));
        String updated = text(debug, R.id.GcmUpdatedAt);
        assertNotEquals("", updated);

        // Waiting more than a second lets the new registration time differ from the first, even if
        // it is shown only to the second.
        Thread.sleep(1100);
        click(debug, R.id.GcmReRegister);
        register(debug);
        waitFor(() -> !text(debug, R.id.GcmUpdatedAt).equals(updated));
        // Registering again yields the same token, and only the time changes.
        assertEquals(token, text(debug, R.id.GcmDeviceToken));
    }

    @Test
    public void withoutPlayServicesTheMainScreenSaysSoAndDoesNotRegister() throws Exception {
        signIn("9876500001", "arjun123");
        // Dialogs are cleared first, so the search below sees only those raised by starting the
        // main screen.
        ShadowDialog.reset();
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        android.app.AlertDialog question = (android.app.AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.getClass() == android.app.AlertDialog.class).findFirst().get();
        assertTrue(shadowOf(question).getMessage().toString().contains("Google Play services"));
        assertNull(shadowOf(main).getNextStartedService());
    }

    private static DrawerMainActivity openChat() throws Exception {
        DrawerMainActivity main = start(DrawerMainActivity.class, new Intent());
        ShadowDialog.reset();
        // Dialogs are reset before opening the chat, so later checks for a ProgressDialog see only
        // the chat's own requests.
        main.iconClick(FeatureType.CHAT, "Discussion");
        // One idle of the main looper runs the work that opening the chat queued.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void send(Activity chat, String message) throws Exception {
        type(chat, R.id.messageBox, message);
        click(chat, R.id.sendButton);
        // An emptied box is taken as the sign that the message went out.
        waitFor(() -> text(chat, R.id.messageBox).isEmpty());
    }

    /** Lets the chat's polls run, two seconds apart, until the message is the last one shown. */
    private static void waitForLast(Activity chat, String message) throws Exception {
        waitFor(() -> {
            // Each check advances the main looper two seconds of virtual time, enough for one
            // poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            List<String> shown = texts(chat, R.id.message);
            // Passes on an exact match with the bottom row only; an empty list keeps waiting.
            return !shown.isEmpty() && shown.get(shown.size() - 1).equals(message);
        });
    }

    /**
     * Reads the given view from each row the RecyclerView has laid out, not every item its adapter
     * holds.
     */
    private static List<String> texts(Activity chat, int id) {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recyclerview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Delivers an FCM data message to the service, as the system does. */
    private static void fcm(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("club@gcm.googleapis.com");
        // Arguments are read as key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // A fresh service instance is created for each message, and onMessageReceived is called
        // directly on the test thread.
        Robolectric.buildService(FcmFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    private static Notification waitForNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Requires exactly one posted notification; with none or more than one the condition stays
        // false.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Runs the registration service the screen started, as the system does. */
    private static void register(Activity screen) throws Exception {
        Intent service = shadowOf(screen).getNextStartedService();
        // Fails unless the screen's next started service is RegistrationIntentService.
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // Runs the intent service's work synchronously with the intent the screen started, then
        // idles so results posted to the main thread are applied.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs Play services and the Play Store, signed with Google's certificate as
     * play-services-basement knows it, so that the device has them.
     */
    private static void installPlayServices() throws Exception {
        // Reads, through reflection, a private static certificate array that the Play services
        // library checks against.
        Field certificates = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        certificates.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        // The bytes of the array's first entry become the signature given to both packages.
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The version code equals the one the library requires, so the installed copies are
            // not reported as outdated.
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Each package is marked enabled, so the library does not report it as disabled.
            info.applicationInfo.enabled = true;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
    }

    /** The last row of the server's table whose key has the value. */
    private static JsonObject stored(String table, String key, String value) {
        // Stays null when no row matches, so callers fail on their next access.
        JsonObject last = null;
        for (JsonElement row : JsonParser.parseString(StubServer.stored(table)).getAsJsonArray()) {
            // The last matching row wins; for two rows with mid "5", the later one is returned. A
            // row lacking the key throws NullPointerException.
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                last = row.getAsJsonObject();
            }
        }
        return last;
    }

    private static String port() throws Exception {
        // URI.getPort gives -1 when the URL names no port, which would yield ":-1".
        return ":" + new java.net.URI(AppConfigNew.SERVER_URL).getPort();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
