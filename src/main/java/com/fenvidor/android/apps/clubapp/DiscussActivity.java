/*
 * A club chat screen that polls the server for messages every two seconds and sends new ones
 * through DiscussSendRequest. requestMessages passes lastMessageId as chat_id. displayMessages
 * appends each non-empty batch, scrolls to the bottom and moves lastMessageId to the batch's last
 * id, so the next poll starts from there. runnableRefresh reschedules itself on the handler;
 * onResume starts it and onPause removes it, so polling runs only while the screen is in the
 * foreground. Rows are split by comparing each message's sender with myId, the logged-in member's
 * id.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.DiscussMessage;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.DiscussSendRequest;
import com.fenvidor.android.apps.clubapp.requests.GsonRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussActivity extends AppCompatActivity {
    /**
     * TAG is the runtime simple class name; baseUrl is filled from the config in onCreate and must
     * be set before any poll builds its URL.
     */
    String TAG = getClass().getSimpleName(), baseUrl;

    Toolbar toolbar;
    EditText messageBox;

    DiscussAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    /**
     * Holds every message shown so far; its size gives the scroll target and its emptiness decides
     * whether the adapter still has to be created.
     */
    List<DiscussMessage> messageList = Lists.newArrayList();

    String myId;
    ImageView sendButton;

    /**
     * Non-zero after the first onCreate; it only guards the one-time removal of queued refreshes
     * below.
     */
    long refreshTimer = 0;
    Handler handler = new Handler();
    /**
     * Milliseconds between polls, used both for the first delay in onResume and for each
     * reschedule.
     */
    long  REFRESH_RATE = 2000;
    /**
     * Starts at "0" for the first load and is then replaced with the id of the last message
     * received.
     */
    String lastMessageId = "0";

    private Runnable runnableRefresh = new Runnable(){
        @Override
        public void run() {
            Log.d("runnableRefresh", "1");
            requestMessages();

            // Rescheduling after each run keeps polling going until onPause removes the callback;
            // replies are not awaited, so a slow reply can overlap the next poll.
            handler.postDelayed(this, REFRESH_RATE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        baseUrl = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BASE_URL);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        messageBox = (EditText) findViewById(R.id.messageBox);
        sendButton = (ImageView) findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        Member myMember = UserUtil.getLoggedInMember(getApplicationContext());
        Log.d("id", myMember.getId());
        myId = myMember.getId();

        // Loads the first batch at once instead of waiting REFRESH_RATE for the poll that onResume
        // schedules.
        requestMessages();


        if (refreshTimer==0){
            refreshTimer = SystemClock.uptimeMillis();
            // Clears any refresh already queued on this handler; onResume then schedules a fresh
            // one.
            handler.removeCallbacks(runnableRefresh);
        }
    }

    void requestMessages(){
        // Example: base URL X and club code C on the first poll give
        // X/api/chat_limit_list?club_code=C&chat_id=0.
        String messagesUrl = String.format("%s/api/chat_limit_list?club_code=%s&chat_id=%s", baseUrl, UserUtil.getClubCode(this), lastMessageId);
        Log.d(TAG, "requestMessages url="+messagesUrl);
        // Captures the id this poll started from so its reply can be compared with the current
        // lastMessageId.
        final String requestedId = lastMessageId;

        Response.Listener<List<DiscussMessage>> responseListener = new Response.Listener<List<DiscussMessage>>() {
            @Override
            public void onResponse( List<DiscussMessage> messages) {
                Log.d(TAG, "requestMessages res "+messages);

                // Skip responses to a poll whose starting id was already advanced by another poll.
                if (!requestedId.equals(lastMessageId)) {
                    return;
                }
                // Example: two polls both sent with id "0"; the first reply moves lastMessageId to
                // "15", so the second, still marked "0", is dropped rather than showing the same
                // messages twice.
                displayMessages(messages);
            }
        };

        // Errors are only logged; the next scheduled poll retries with the unchanged
        // lastMessageId.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "requestMessages Error: " + error.getMessage());
                Log.e(TAG, "requestMessages " + error.getMessage());
            }
        };

        // The anonymous TypeToken subclass keeps the generic List<DiscussMessage> type so Gson can
        // build typed elements.
        Type type = new TypeToken<List<DiscussMessage>>(){}.getType();

        GsonRequest<List<DiscussMessage>> jsObjRequest = new GsonRequest<List<DiscussMessage>>(
                Request.Method.GET, messagesUrl, type, Maps.<String, String>newHashMap(), Maps.<String, String>newHashMap(), responseListener, errorListener);

        // Volley runs the request off the main thread and calls the listeners back on it.
        ClubAppApplication.getInstance().addToRequestQueue(jsObjRequest);
    }


    @Override
    protected void onPause() {
        handler.removeCallbacks(runnableRefresh);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        handler.postDelayed(runnableRefresh, REFRESH_RATE);
    }

    void displayMessages(List<DiscussMessage> messages){
        // An empty batch changes nothing, so lastMessageId stays and the same id is polled again.
        if (messages.size()>0) {
            Log.d("Messages", ""+messages.size());

            if (messageList.isEmpty()){
                Log.d("messageList.isEmpty()", ""+messages.size());

                messageList.addAll(messages);
                // The adapter keeps this batch list itself as its data, so later appendMessages
                // calls grow that list, while messageList holds its own references to the same
                // messages.
                adapter = new DiscussAdapter(getApplicationContext(), myId, messages);
                recyclerView.setAdapter(adapter);
            } else {
                Log.d("messageList update", ""+messages.size());
                messageList.addAll(messages);
                adapter.appendMessages(messages);
            }
            // messageList's size matches the adapter's row count because both receive every batch.
            recyclerView.scrollToPosition(messageList.size()-1);

            // Taking the last element as the newest relies on the server returning each batch in
            // ascending order.
            lastMessageId = messages.get(messages.size()-1).getId();
            Log.d("lastMessageId", lastMessageId);
        }
    }

    void sendMessage(){

        JSONObject subParams = new JSONObject();
        try {
            subParams.put("chat_mid", myId);
            subParams.put("chat_message", messageBox.getText().toString());
            subParams.put("club_code", UserUtil.getClubCode(this));
            Log.d("subParams", "" + subParams);
        } catch (Exception e){
            e.printStackTrace();
        }
        // The member id, typed text and club code travel as one JSON string under the single
        // "chat_details" key.
        HashMap<String, String> updateParams = Maps.newHashMap(new ImmutableMap.Builder()
                .put("chat_details", subParams.toString())
                .build());


        Log.d("updateParams", updateParams.toString());

        // Offline, the message is not sent and the callback shows an alert instead.
        if (ClubAppApplication.getInstance().isOnline()) {
            DiscussSendRequest mSendMessage = new DiscussSendRequest(this);
            mSendMessage.DiscussRequest(updateParams, discussSendCallBack);
        } else {
            discussSendCallBack.showAlertBox();
        }
    }

    /**
     * Nothing is added to the list here; the message list grows only from poll results.
     */
    private BaseCallBack<String> discussSendCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String result) {
            Log.d("discussSendCallBack", result.toString());
            try{
                JSONObject jsonResponse = new JSONObject(result);
                // the status is read but not acted upon
                jsonResponse.getString("status").equals("1");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    };
}
