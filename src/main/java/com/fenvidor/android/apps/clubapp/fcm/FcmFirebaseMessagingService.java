/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications, picking the
 * layout from the "type" entry of the data map. Birthday, anniversary and "normal" messages fetch
 * an image on a background task and post a big-picture notification; birthday and anniversary ones
 * also get WhatsApp, Call and Sms buttons carrying the sender's mobile number. "event" messages
 * post a text notification with Yes and No buttons carrying the event id. Every button fires a
 * broadcast to the nested actionListener receiver, which maps the action string to a dialer, SMS
 * or WhatsApp screen, or to an RSVP request. The static NOTIFICATION_ID is reassigned before each
 * post and serves both as the notification id and as the PendingIntent request code.
 */
package com.fenvidor.android.apps.clubapp.fcm;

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
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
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
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class FcmFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Shared by every message and every background task, and reassigned before each use, so it
     * only holds the id of the most recently built notification.
     */
    public static int NOTIFICATION_ID;
    Activity activity;
    /**
     * Together with max, this bounds the random part of each notification id to 1..100 inclusive:
     * nextInt(100) gives 0..99, and adding min shifts that to 1..100.
     */
    final int min = 1;
    final int max = 100;
    Random random = new Random();
    /**
     * Each notification button's intent carries one of these action strings, and
     * actionListener.onReceive switches on the same constants, so both sides must share the exact
     * value.
     */
    private static final String SMS_ACTION =
            "com.fenvidor.android.apps.clubapp.fcm.SMS";
    private static final String CALL_ACTION =
            "com.fenvidor.android.apps.clubapp.fcm.CALL";
    private static final String WHATSAPP_ACTION =
            "com.fenvidor.android.apps.clubapp.fcm.WHATSAPP";
    private static final String EVENT_ACTION =
            "com.fenvidor.android.apps.clubapp.fcm.EVENT";
    private static final String EVENT_NO_ACTION =
            "com.fenvidor.android.apps.clubapp.fcm.EVENTNO";


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Notify: " + remoteMessage.toString());

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().toString());

        Map<String, String> params = remoteMessage.getData();
        JSONObject object = new JSONObject(params);
        // Only the data map is read downstream; the notification part of the message plays no role
        // in what is shown.
        sendNotification(remoteMessage);
    }


    private void sendNotification(final RemoteMessage remoteMessage) {
        NOTIFICATION_ID = 0;
        Log.d("INotId",String.valueOf(NOTIFICATION_ID));
        // The zero assigned and logged just above is replaced here by a random value from 1 to
        // 100.
        NOTIFICATION_ID = random.nextInt(max - min + 1) + min;
        // The compound += narrows the long sum back to int, so the id is the low 32 bits of random
        // plus the current epoch millis and may be negative; it only needs to differ between
        // consecutive notifications.
        NOTIFICATION_ID += System.currentTimeMillis();
        Intent intent = new Intent(this, DrawerMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the per-notification id as the request code gives each notification its own
        // one-shot PendingIntent, instead of every notification sharing one that the first tap
        // would consume.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            // A missing "type" key makes get return null and equals throw; the outer catch then
            // logs it and nothing is posted. A type matching none of the branches also posts
            // nothing.
            if (remoteMessage.getData().get("type").equals("birthday") || remoteMessage.getData().get("type").equals("anniversary")) {
                String message = (String) remoteMessage.getData().get("message");
                String image = "http://"+(String) remoteMessage.getData().get("image");
                String mobile = (String) remoteMessage.getData().get("mobile");
                // Returns at once; the image is fetched and the notification posted later by an
                // AsyncTask.
                loadNotification(message,mobile,image,this);
            }
            else if (remoteMessage.getData().get("type").equals("event")) {
                // The event id is copied into both button intents so the receiver knows which
                // event the RSVP is for.
                String id = (String) remoteMessage.getData().get("eventid");

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(getNotificationIcon())
                        .setColor(ContextCompat.getColor(this, R.color.app_primary_dark))
                        .setContentTitle(getApplicationContext().getString(R.string.app_name))
                        .setContentText((String) remoteMessage.getData().get("message"))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText((String) remoteMessage.getData().get("message")))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

                // Yes and No use the same request code and target class but different actions.
                // Intents that differ in action count as different PendingIntents, so
                // FLAG_UPDATE_CURRENT does not let one replace the other.
                Intent yesIntent = new Intent(this, actionListener.class);
                yesIntent.setAction(EVENT_ACTION);
                yesIntent.putExtra("eventid", id);
                PendingIntent yesPendingIntent =
                        PendingIntent.getBroadcast(this, NOTIFICATION_ID, yesIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_done, "Yes",
                        yesPendingIntent);

                Intent noIntent = new Intent(this, actionListener.class);
                noIntent.setAction(EVENT_NO_ACTION);
                noIntent.putExtra("eventid", id);
                PendingIntent noPendingIntent =
                        PendingIntent.getBroadcast(this, NOTIFICATION_ID, noIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_clear_white_24dp, "No",
                        noPendingIntent);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Unlike the image branches, the event notification is posted right away on the
                // calling thread, with no image download.
                notificationManager.notify(NOTIFICATION_ID /* ID of notification */, notificationBuilder.build());
            } else if (remoteMessage.getData().get("type").equals("normal")) {
                String message = (String) remoteMessage.getData().get("message");
                // The path is joined onto the application's backend image URL, e.g. image "a.jpg"
                // becomes "<backend url>/photos/a.jpg".
                String image = ClubAppApplication.getInstance().getBackendImageUrl()+"/photos/" + (String) remoteMessage.getData().get("image");

                loadLiveNotification(message,image,this);
            }
        } catch (Exception e) {
            // Any exception from the type checks or from building the event notification ends
            // here, so a malformed message is logged and shows nothing.
            Log.d("gcmError", e.getStackTrace().toString());
        }

    }

    private void loadLiveNotification(final String message, final String imageUrl, final Context context) {

        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
        // thread. The captured final fields are read directly, so the execute arguments are not
        // used.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                // This id is overwritten again in onPostExecute before anything is posted, so the
                // value set here is never the one shown.
                NOTIFICATION_ID = random.nextInt(max - min + 1) + min;
                NOTIFICATION_ID += System.currentTimeMillis();
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap b;

                try {
                    // get() blocks the worker thread until Glide has loaded and decoded the image.
                    b = Glide.with(getApplicationContext())
                            .load(imageUrl)
                            .asBitmap()
                            .into(-1, -1)
                            .get();
                } catch (Exception e) {
                    // Any load failure, such as a bad URL or no network, falls back to the bundled
                    // drawable, so the big-picture style always receives a bitmap.
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.happy_birthday_balloon);
                }
                return b;
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                Intent intent = new Intent(context, DrawerMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A fresh id is drawn here because other messages may have reassigned the shared
                // static since this task started.
                NOTIFICATION_ID = random.nextInt(max - min + 1) + min;
                NOTIFICATION_ID += System.currentTimeMillis();
                PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Log.d("notUrl", imageUrl);
                Log.d("notMsg", message);
                Log.d("NotId", String.valueOf(NOTIFICATION_ID));
                // Failures while building or posting fall into the empty catch below, so the
                // notification is silently not shown.
                try {
                    // BigPictureStyle shows the downloaded bitmap, with the message as the summary
                    // under the picture when expanded.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setColor(ContextCompat.getColor(context, R.color.app_primary_dark))
                            .setContentTitle(getApplicationContext().getString(R.string.app_name))
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message) )
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_HIGH);


                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(NOTIFICATION_ID /* ID of notification */,
                            notificationBuilder.build());

                } catch (Exception e) {
                }

            }
        }.execute(message, imageUrl);
    }

    /**
     * Works like loadLiveNotification and also adds three buttons that send the sender's mobile
     * number to actionListener.
     */
    private void loadNotification(final String message, final String mobile, final String imageUrl, final Context context) {

        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                NOTIFICATION_ID = random.nextInt(max - min + 1) + min;
                NOTIFICATION_ID += System.currentTimeMillis();
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap b;

                try {
                    b = Glide.with(getApplicationContext())
                            .load(imageUrl)
                            .asBitmap()
                            .into(-1, -1)
                            .get();
                } catch (Exception e) {
                    // The same fallback drawable as in loadLiveNotification is used when the
                    // download fails.
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.happy_birthday_balloon);
                }
                return b;
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                Intent intent = new Intent(context, DrawerMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The id drawn here is used for the content intent, all three button intents and
                // the notification itself.
                NOTIFICATION_ID = random.nextInt(max - min + 1) + min;
                NOTIFICATION_ID += System.currentTimeMillis();
                PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Log.d("notUrl", imageUrl);
                Log.d("notMsg", message);
                Log.d("NotId", String.valueOf(NOTIFICATION_ID));
                try {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setColor(ContextCompat.getColor(context, R.color.app_primary_dark))
                            .setContentTitle(getApplicationContext().getString(R.string.app_name))
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message) )
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_HIGH);


                    // The WhatsApp, Call and Sms intents share one request code but carry
                    // different actions, so each gets its own PendingIntent.
                    Intent whatsappIntent = new Intent(context, actionListener.class);
                    whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    whatsappIntent.setAction(WHATSAPP_ACTION);
                    // The receiver reads the number back from this "mobile" extra for each of the
                    // three actions.
                    whatsappIntent.putExtra("mobile", mobile);
                    PendingIntent whatsappPendingIntent =
                            PendingIntent.getBroadcast(context, NOTIFICATION_ID, whatsappIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.addAction(R.drawable.ic_whatsapp_white_18dp, "WhatsApp",
                            whatsappPendingIntent);


                    // The Call button leads to ACTION_DIAL in the receiver, which opens the dialer
                    // with the number filled in.
                    Intent callIntent = new Intent(context, actionListener.class);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    callIntent.setAction(CALL_ACTION);
                    callIntent.putExtra("mobile", mobile);
                    PendingIntent callPendingIntent =
                            PendingIntent.getBroadcast(context, NOTIFICATION_ID, callIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.addAction(R.drawable.ic_phone_white_18dp, "Call",
                            callPendingIntent);


                    // The Sms button leads to an sms: URI in the receiver, which opens an SMS
                    // composer.
                    Intent smsIntent = new Intent(context, actionListener.class);
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    smsIntent.setAction(SMS_ACTION);
                    smsIntent.putExtra("mobile", mobile);
                    PendingIntent smsPendingIntent =
                            PendingIntent.getBroadcast(context, NOTIFICATION_ID, smsIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.addAction(R.drawable.ic_wechat_white_18dp, "Sms",
                            smsPendingIntent);

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // The notification id equals the button request code, so a later notification
                    // with the same id replaces this one.
                    notificationManager.notify(NOTIFICATION_ID /* ID of notification */,
                            notificationBuilder.build());

                } catch (Exception e) {
                }

            }
        }.execute(message, mobile, imageUrl);
    }

    /**
     * Both branches of the SDK check give the launcher mipmap, so the small icon is the same on
     * every API level.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
    }


    /**
     * Create and show a push notification containing the received push message.
     *
     * @param message String message received via Firebase Cloud Messaging
     */
    private void sendTestNotification(String message) {
        // Uses the fixed request code 0 and notification id 0, so each call replaces the previous
        // notification posted by this method.
        Intent intent = new Intent(this, DrawerMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Firebase Push Notification")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Static nested receiver, so it holds no reference to the service. It handles the button
     * broadcasts built by the notification methods above.
     */
    public static class actionListener extends BroadcastReceiver {

        /**
         * Saved in onReceive so rsvpCallBack, which has no context parameter, can show its Toast
         * when the response arrives.
         */
        Context cxt;

        @Override
        public void onReceive(Context context, Intent intent) {

            cxt = context;
            // Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade, so the
            // screen opened by the button is visible.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            final String action = intent.getAction();
            int j = 0;
            // The broadcast must carry an action, because a switch on a null String throws
            // NullPointerException. Unknown actions map to -1.
            switch (action) {
                case WHATSAPP_ACTION:
                    j = 0;
                    break;
                case CALL_ACTION:
                    j = 1;
                    break;
                case SMS_ACTION:
                    j = 2;
                    break;
                case EVENT_ACTION:
                    j = 3;
                    break;
                case EVENT_NO_ACTION:
                    j = 4;
                    break;
                default:
                    j = -1;
            }

            // Indices 0 to 2 open a screen for the sender's mobile number; 3 and 4 send an RSVP
            // for the event id.
            switch (j) {
                case 0: {
                    String mob = intent.getStringExtra("mobile");
                    Log.d("Mobile", mob);
                    // The chat screen opens only when PopUpHandler reports the com.whatsapp
                    // package as present; otherwise a short Toast is shown.
                    if (PopUpHandler.whatsappInstalledOrNot(context, "com.whatsapp")) {
                        Intent i = new Intent(Intent.ACTION_SENDTO);
                        i.setPackage("com.whatsapp");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // setPackage limits the SENDTO to that one package, and the smsto: URI
                        // passes it the number.
                        i.setData(Uri.parse("smsto:" + mob));
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, "WhatsApp not Installed",
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case 1: {
                    String mob = intent.getStringExtra("mobile");
                    Log.d("Mobile", mob);
                    // ACTION_DIAL only pre-fills the dialer, and NEW_TASK is needed because a
                    // receiver's context has no activity task.
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // The number gets a fixed prefix and a space, e.g. mobile "12345" becomes
                    // "tel:+91 12345".
                    i.setData(Uri.parse("tel:"+"+91 "+mob));
                    context.startActivity(i);
                    break;
                }
                case 2: {
                    String mob = intent.getStringExtra("mobile");
                    Log.d("Mobile", mob);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // ACTION_VIEW on an sms: URI lets the default messaging app open a composer
                    // addressed to the number.
                    i.setData(Uri.parse("sms:" + mob));
                    context.startActivity(i);
                    break;
                }
                case 3: {
                    // Reads the logged-in member and club code from UserUtil; the member's id and
                    // mobile become the mid and loginname fields.
                    Member user = UserUtil.getLoggedInMember(context);
                    String club_code = UserUtil.getClubCode(context);
                    String eventid = intent.getStringExtra("eventid");
                    String mid = user.getId();
                    String loginname = user.getMobile();
                    // Yes sends attending "true" with no spouse, kids or guests, and marks the
                    // RSVP as coming from a notification.
                    HashMap<String, String> params = Maps.newHashMap(new ImmutableMap.Builder()
                            .put("club_code", club_code)
                            .put("event_id", eventid)
                            .put("mid", mid)
                            .put("loginname", loginname)
                            .put("attending", "true")
                            .put("spouse_attending", "false")
                            .put("kids_attending", "0")
                            .put("guests", "0")
                            .put("rsvp_type", "notification")
                            .build());
                    Log.d("RSVP Not Params:", params.toString());
                    // When the app reports being offline, no request is sent and only a Toast is
                    // shown.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        // The server's reply arrives later through rsvpCallBack, not as a return
                        // value here.
                        new RsvpRequest().get(rsvpCallBack, params);
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                case 4: {
                    Member user = UserUtil.getLoggedInMember(context);
                    String club_code = UserUtil.getClubCode(context);
                    String eventid = intent.getStringExtra("eventid");
                    String mid = user.getId();
                    String loginname = user.getMobile();
                    // No sends attending "false" with the same zero counts as the Yes case, and
                    // the same club_code.
                    HashMap<String, String> params = Maps.newHashMap(new ImmutableMap.Builder()
                            .put("club_code", club_code)
                            .put("event_id", eventid)
                            .put("mid", mid)
                            .put("loginname", loginname)
                            .put("attending", "false")
                            .put("spouse_attending", "false")
                            .put("kids_attending", "0")
                            .put("guests", "0")
                            .put("rsvp_type", "notification")
                            .build());
                    // Uses the same online check and callback as the Yes branch.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        new RsvpRequest().get(rsvpCallBack, params);
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                // Broadcasts whose action matched no constant do nothing beyond the shade-collapse
                // broadcast sent above.
                default:

                    break;

            }

        }


        /**
         * One callback per receiver instance, shared by the Yes and No branches. It shows the
         * server's message using the context saved in cxt.
         */
        private BaseCallBack<RsvpResponse> rsvpCallBack = new BaseCallBack<RsvpResponse>() {


            @Override
            public void onDataReady(RsvpResponse response) {
                Log.d("rsvpRes", response.getMessage().toString());
                // cxt holds the context from the latest onReceive call on this receiver instance.
                Toast.makeText(cxt, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }

        };


    }

}
