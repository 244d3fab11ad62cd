/*
 * Receives GCM push messages and turns each one into a system notification, chosen by the bundle's
 * "type" value. "birthday" and "anniversary" messages load an image in the background and show a
 * picture notification with WhatsApp, Call and Sms buttons. "event" messages show a text
 * notification with Yes and No buttons, and "normal" messages show a picture notification with no
 * buttons. Each button is a broadcast PendingIntent to the nested actionListener receiver, which
 * switches on the action string and reads the "mobile" or "eventid" extra. The static
 * NOTIFICATION_ID is shared by all paths and is rewritten before each notification, where it
 * serves as both the notify id and the PendingIntent request code.
 */
package com.fenvidor.android.apps.clubapp.gcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.DrawerMainActivity;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.RsvpResponse;
import com.fenvidor.android.apps.clubapp.requests.RsvpRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;
import java.util.Random;

public class NotificationGcmListenerService extends GcmListenerService {
    /**
     * Shared by every notification path and reassigned before each use, so its value is only
     * meaningful right after the most recent assignment.
     */
    public static int NOTIFICATION_ID;
    Activity activity;
    private static final String TAG = "NotificationGcmListenerService";
    final int min = 1;
    final int max = 100;
    Random random = new Random();
    /**
     * Its onDataReady is empty; the RSVP requests in this file are sent from actionListener with
     * that class's own callback.
     */
    private BaseCallBack<RsvpResponse> rsvpCallBack = new BaseCallBack<RsvpResponse>(activity) {
        @Override
        public void onDataReady(RsvpResponse res) {
        }
    };
    /**
     * Action strings that tell actionListener which button was pressed. They are compile-time
     * constants, which lets the receiver use them as switch case labels, and the sender and
     * receiver stay in step because both use these same fields.
     */
    private static final String YES_ACTION = "com.fenvidor.android.apps.clubapp.gcm.YES";
    private static final String EVENT_ACTION = "com.fenvidor.android.apps.clubapp.gcm.EVENT";
    private static final String EVENT_NO_ACTION = "com.fenvidor.android.apps.clubapp.gcm.EVENTNO";
    private static final String SMS_ACTION = "com.fenvidor.android.apps.clubapp.gcm.SMS";
    private static final String CALL_ACTION = "com.fenvidor.android.apps.clubapp.gcm.CALL";
    private static final String WHATSAPP_ACTION = "com.fenvidor.android.apps.clubapp.gcm.WHATSAPP";


    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Read here only for logging; sendNotification reads "message" from the bundle again
        // itself.
        String message = data.getString("message");
        Log.d("From: ", data.toString());
        Log.d("From: ", from);
        Log.d("Message: ", message);
        // The topic branch is empty, so topic messages and direct messages take the same path.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }
        // The whole bundle is passed so each type branch can read its own keys ("mobile", "image",
        // "eventid").
        sendNotification(data);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void sendNotification(final Bundle data) {

        // Reset to 0 just before logging, so the logged value is always 0.
        NOTIFICATION_ID = 0;
        Log.d("INotId",String.valueOf(NOTIFICATION_ID));
        // nextInt(100) yields 0..99, so this gives 1..100; adding the current millis (a long) and
        // casting back to int keeps only the low 32 bits, so ids differ between messages and may
        // be negative.
        NOTIFICATION_ID = random.nextInt(100) + 1;
        NOTIFICATION_ID = (int) (NOTIFICATION_ID + System.currentTimeMillis());

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing DrawerMainActivity to the front and finishes
        // any activities above it, instead of stacking a new copy.
        final Intent intent = new Intent(this, DrawerMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Only the "event" branch uses this PendingIntent; the image branches build their own
        // later. FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID/* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Any exception in the branches is caught here, including the one thrown when "type" is
        // absent (getString returns null). In that case no notification is shown.
        try {
            if (data.getString("type").equals("birthday") || data.getString("type").equals("anniversary")) {
                loadNotification(data.getString("message"), data.getString("mobile"), "http://" + data.getString("image"), this);
            } else if (data.getString("type").equals("event")) {
                // The event id travels to the receiver as an extra on both the Yes and No intents.
                String EventId = data.getString("eventid");
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(getApplicationContext().getString(R.string.app_name))
                        .setContentText(data.getString("message"))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(data.getString("message")))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

                // The Yes and No intents share the same request code but differ in action, so the
                // system keeps them as two separate PendingIntents. FLAG_UPDATE_CURRENT puts the
                // current "eventid" into any existing match.
                Intent yesIntent = new Intent(this, actionListener.class);
                yesIntent.setAction(EVENT_ACTION);
                yesIntent.putExtra("eventid", EventId);
                PendingIntent pendingYesIntent = PendingIntent.getBroadcast(this, NOTIFICATION_ID, yesIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent noIntent = new Intent(this, actionListener.class);
                noIntent.setAction(EVENT_NO_ACTION);
                noIntent.putExtra("eventid", EventId);
                PendingIntent pendingNoIntent = PendingIntent.getBroadcast(this, NOTIFICATION_ID, noIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                notificationBuilder.addAction(R.drawable.ic_done, "Yes", pendingYesIntent);
                notificationBuilder.addAction(R.drawable.ic_clear_white_24dp, "No", pendingNoIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Because the id changes per message, a new event notification appears alongside
                // earlier ones rather than replacing them.
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            } else if (data.getString("type").equals("normal")) {
                loadLiveNotification(data.getString("message"), ClubAppApplication.getInstance().getBackendImageUrl() + "/photos/" + data.getString("image"), this);
            }
        } catch (Exception e) {
            Log.d("gcmError", e.getStackTrace().toString());
        }
    }

    /**
     * An AsyncTask fetches the bitmap off the main thread in doInBackground, then builds and posts
     * the picture notification in onPostExecute. The values passed to execute are not read; the
     * task uses the captured final parameters.
     */
    private void loadLiveNotification(final String message, final String imageUrl, final Context context) {
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                NOTIFICATION_ID = random.nextInt(100) + 1;
                NOTIFICATION_ID = (int) (NOTIFICATION_ID + System.currentTimeMillis());
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap;
                try {
                    // get() blocks this background thread until Glide has loaded and decoded the
                    // image at imageUrl.
                    bitmap = Glide.with(getApplicationContext())
                            .load(imageUrl)
                            .asBitmap()
                            .into(-1, -1)
                            .get();
                } catch (Exception e) {
                    // On any load failure, the bundled balloon drawable is used so the picture
                    // style still has an image.
                    bitmap = (BitmapFactory.decodeResource(getResources(),
                            R.drawable.happy_birthday_balloon));
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {


                Intent intent = new Intent(context, DrawerMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // A fresh id is drawn here, and both the request code and notify() below use it.
                NOTIFICATION_ID = random.nextInt(100) + 1;
                NOTIFICATION_ID = (int) (NOTIFICATION_ID + System.currentTimeMillis());

                PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                Log.d("notUrl", imageUrl);
                Log.d("notMsg", message);
                Log.d("NotId", String.valueOf(NOTIFICATION_ID));
                try {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(getApplicationContext().getString(R.string.app_name))
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap)
                                    .setSummaryText(message))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_HIGH);

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Any exception while building or posting is swallowed, so a failure shows
                    // nothing.
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                } catch (Exception e) {

                }
            }
        }.execute(message, imageUrl);
    }

    /**
     * Same flow as loadLiveNotification, plus three buttons that carry the sender's mobile number
     * to actionListener.
     */
    private void loadNotification(final String message, final String mobile, final String imageUrl, final Context context) {
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                NOTIFICATION_ID = random.nextInt(100) + 1;
                NOTIFICATION_ID = (int) (NOTIFICATION_ID + System.currentTimeMillis());
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap;
                try {
                    bitmap = Glide.with(getApplicationContext())
                            .load(imageUrl)
                            .asBitmap()
                            .into(-1, -1)
                            .get();
                } catch (Exception e) {
                    bitmap = (BitmapFactory.decodeResource(getResources(),
                            R.drawable.happy_birthday_balloon));
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {


                Intent intent = new Intent(context, DrawerMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                NOTIFICATION_ID = random.nextInt(100) + 1;
                NOTIFICATION_ID = (int) (NOTIFICATION_ID + System.currentTimeMillis());

                PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                Log.d("notUrl", imageUrl);
                Log.d("notMsg", message);
                Log.d("NotId", String.valueOf(NOTIFICATION_ID));
                try {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(getApplicationContext().getString(R.string.app_name))
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap)
                                    .setSummaryText(message))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_HIGH);

                    //Action buttons

                    Intent whatsappIntent = new Intent(context, actionListener.class);
                    // These activity flags sit on broadcast intents. The receiver sets its own
                    // flags on the activities it actually starts.
                    whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    whatsappIntent.setAction(WHATSAPP_ACTION);
                    whatsappIntent.putExtra("mobile", mobile);
                    // All three button intents share the request code but differ in action, so
                    // they stay distinct PendingIntents. FLAG_UPDATE_CURRENT makes any existing
                    // match carry this message's "mobile" value.
                    PendingIntent pendingWhatsappIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, whatsappIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent callIntent = new Intent(context, actionListener.class);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    callIntent.setAction(CALL_ACTION);
                    callIntent.putExtra("mobile", mobile);
                    PendingIntent pendingCallIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent smsIntent = new Intent(context, actionListener.class);
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    smsIntent.setAction(SMS_ACTION);
                    smsIntent.putExtra("mobile", mobile);
                    PendingIntent pendingSmsIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, smsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Buttons appear in the order added: WhatsApp, Call, Sms.
                    notificationBuilder.addAction(R.drawable.ic_whatsapp_white_18dp, "WhatsApp", pendingWhatsappIntent);
                    notificationBuilder.addAction(R.drawable.ic_phone_white_18dp, "Call", pendingCallIntent);
                    notificationBuilder.addAction(R.drawable.ic_wechat_white_18dp, "Sms", pendingSmsIntent);

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                } catch (Exception e) {

                }
            }
        }.execute(message, mobile, imageUrl);
    }

    private int getNotificationIcon() {
        // From API 21 (Lollipop) a dedicated notification drawable is used; on older versions the
        // launcher mipmap is used.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_lollipop_notification : R.mipmap.ic_launcher;
    }

    /**
     * Static nested receiver that handles notification button presses, so the system can create it
     * without a service instance.
     */
    public static class actionListener extends BroadcastReceiver {
        /**
         * Set on every onReceive so the RSVP callback has a context for its Toast.
         */
        Context cxt;
        private BaseCallBack<RsvpResponse> rsvpCallBack = new BaseCallBack<RsvpResponse>() {
            @Override
            public void onDataReady(RsvpResponse res) {
                // Logs and toasts the server's RSVP message.
                Log.d("rsvpRes", res.getMessage().toString());
                Toast.makeText(cxt, res.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            cxt = context;
            // Asks the system to close its dialogs (such as the notification shade) so the
            // launched app or Toast is visible.
            context.sendBroadcast(new Intent(android.content.Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            // Actions matching no case do nothing.
            switch (intent.getAction()) {
                case WHATSAPP_ACTION:
                    String mobile = intent.getStringExtra("mobile");
                    Log.d("Mobile", mobile);
                    // WhatsApp is opened only when PopUpHandler reports the "com.whatsapp"
                    // package; otherwise a Toast is shown.
                    if (PopUpHandler.whatsappInstalledOrNot(context, "com.whatsapp")) {
                        Intent whatsappIntent = new Intent(Intent.ACTION_SENDTO);
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // An ACTION_SENDTO intent with an "smsto:" URI, pinned to the WhatsApp
                        // package, opens a chat with that number.
                        whatsappIntent.setData(Uri.parse("smsto:" + mobile));
                        context.startActivity(whatsappIntent);
                    } else {
                        Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CALL_ACTION:
                    String mobileCall = intent.getStringExtra("mobile");
                    Log.d("Mobile", mobileCall);
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // requires the CALL_PHONE permission.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    callIntent.setData(Uri.parse("tel:" + mobileCall));
                    context.startActivity(callIntent);
                    break;
                case SMS_ACTION:
                    String mobileSms = intent.getStringExtra("mobile");
                    Log.d("Mobile", mobileSms);
                    // ACTION_VIEW with an "sms:" URI opens a messaging app addressed to the
                    // number.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    smsIntent.setData(Uri.parse("sms:" + mobileSms));
                    context.startActivity(smsIntent);
                    break;
                case EVENT_ACTION:
                    // The logged-in member supplies the member id, and their mobile number is sent
                    // as "loginname".
                    Member memberEve = UserUtil.getLoggedInMember(context);
                    String eid = intent.getStringExtra("eventid");
                    String mid = memberEve.getId();
                    String loginname = memberEve.getMobile();
                    // A "Yes" RSVP: attending true, spouse false, zero kids and guests, tagged
                    // rsvp_type "notification". The immutable builder's result is copied into a
                    // mutable HashMap for RsvpRequest.
                    HashMap<String, String> paramsEve = Maps.newHashMap(ImmutableMap.<String, String>builder()
                            .put("event_id", eid)
                            .put("mid", mid)
                            .put("loginname", loginname)
                            .put("attending", String.valueOf("true"))
                            .put("spouse_attending", String.valueOf("false"))
                            .put("kids_attending", "0")
                            .put("guests", "0")
                            .put("rsvp_type", "notification")
                            .build());
                    // The request is sent only when the app reports being online; otherwise the
                    // user sees a Toast and nothing is sent.
                    if (ClubAppApplication.getInstance().isOnline())
                        new RsvpRequest().get(rsvpCallBack, paramsEve);
                    else
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    break;
                // The same as EVENT_ACTION except "attending" is "false".
                case EVENT_NO_ACTION:
                    Member memberEveNo = UserUtil.getLoggedInMember(context);
                    String eidNo = intent.getStringExtra("eventid");
                    String midNo = memberEveNo.getId();
                    String loginnameNo = memberEveNo.getMobile();
                    HashMap<String, String> paramsEveNo = Maps.newHashMap(ImmutableMap.<String, String>builder()
                            .put("event_id", eidNo)
                            .put("mid", midNo)
                            .put("loginname", loginnameNo)
                            .put("attending", String.valueOf("false"))
                            .put("spouse_attending", String.valueOf("false"))
                            .put("kids_attending", "0")
                            .put("guests", "0")
                            .put("rsvp_type", "notification")
                            .build());
                    if (ClubAppApplication.getInstance().isOnline())
                        new RsvpRequest().get(rsvpCallBack, paramsEveNo);
                    else
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
