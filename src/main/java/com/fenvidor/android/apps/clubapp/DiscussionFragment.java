/*
 * Shows a club's chat messages in a bottom-anchored list and keeps it current by polling the
 * server every REFRESH_RATE milliseconds while the fragment is resumed. Each poll asks for
 * messages after lastMessageId, and displayMessages appends any batch it gets and moves that
 * cursor to the batch's last id. onResume starts the self-rescheduling runnableRefresh and onPause
 * cancels it. Sending a message cancels polling while the request is in flight, and
 * discussSendCallBack schedules it again when the reply arrives.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionFragment extends Fragment {

    String TAG = getClass().getSimpleName();
    EditText messageBox;
    ImageView sendButton;
    String myId;
    DiscussAdapter adapter;
    String baseUrl;
    List<DiscussMessage> messageList = Lists.newArrayList();

    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_discuss, container, false);
        messageBox = (EditText) view.findViewById(R.id.messageBox);
        sendButton = (ImageView) view.findViewById(R.id.sendButton);


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty box is skipped; text made only of spaces is still sent.
                if (!messageBox.getText().toString().isEmpty())
                    sendMessage();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps a short list pinned to the bottom, where the newest messages
        // appear.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);


        Member currentUSer = UserUtil.getLoggedInMember(getActivity());
        Log.d("id", currentUSer.getId());
        // myId is passed to every DiscussAdapter and is also sent as the sender id "chat_mid" in
        // sendMessage.
        myId = currentUSer.getId();


        // This runs only when refreshTimer is still 0, so only on the first view creation it
        // records the uptime and drops any pending poll. The polling itself is started in
        // onResume.
        if (refreshTimer == 0) {
            refreshTimer = SystemClock.uptimeMillis();
            handler.removeCallbacks(runnableRefresh);
        }

        return view;
    }

    long refreshTimer = 0;
    Handler handler = new Handler();
    /**
     * The delay in milliseconds between the end of one poll run and the next run, and before the
     * first poll after onResume or after a send.
     */
    long REFRESH_RATE = 2000;
    /**
     * A cursor sent as chat_id. "0" fetches from the start; displayMessages later replaces it with
     * the id of the last message received.
     */
    String lastMessageId = "0";

    void requestMessages() {
        baseUrl = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BASE_URL);
        // For example, the first poll requests
        // <baseUrl>/api/chat_limit_list?club_code=<code>&chat_id=0.
        String url = String.format("%s/api/chat_limit_list?club_code=%s&chat_id=%s", baseUrl, UserUtil.getClubCode(getActivity()), lastMessageId);
        Log.d(TAG, "requestMessages url=" + url);
        // The cursor is captured at request time so the listener can compare it with the cursor at
        // response time.
        final String requestedId = lastMessageId;

        Response.Listener<List<DiscussMessage>> responseListener = new Response.Listener<List<DiscussMessage>>() {
            @Override
            public void onResponse(List<DiscussMessage> response) {
                Log.d(TAG, "requestMessages res " + response);
                // Skip responses to a poll whose starting id was already advanced by another poll.
                if (!requestedId.equals(lastMessageId)) {
                    return;
                }
                displayMessages(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "requestMessages Error: " + error.getMessage());
                Log.e(TAG, "requestMessages " + error.getMessage());
            }
        };

        Type type = new TypeToken<List<DiscussMessage>>() {
        }.getType();
        // The reply is parsed with Gson into a list through the TypeToken type, and the header and
        // parameter maps are both empty.
        GsonRequest<List<DiscussMessage>> request = new GsonRequest<>(Request.Method.GET, url, type, Maps.<String, String>newHashMap(), Maps.newHashMap(), responseListener, errorListener);
        ClubAppApplication.getInstance().addToRequestQueue(request);
    }


    // Polls the server for new messages and reschedules itself.
    private Runnable runnableRefresh = new Runnable() {
        public void run() {
            Log.d("runnableRefresh", "1");
            requestMessages();
            // A poll is rescheduled right after its request is queued, without waiting for the
            // reply. Requests can therefore overlap, and the requestedId check drops stale
            // replies.
            handler.postDelayed(this, REFRESH_RATE);
        }
    };


    @Override
    public void onPause() {
        handler.removeCallbacks(runnableRefresh);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(runnableRefresh, REFRESH_RATE);
    }

    void displayMessages(List<DiscussMessage> msgList) {
        try {
            // An empty batch changes nothing, so the cursor stays where it was and the next poll
            // asks again from the same id.
            if (msgList.size() > 0) {
                Log.d("Messages", msgList.size() + "");
                if (messageList.isEmpty()) {
                    Log.d("messageList.isEmpty()", "msg=" + msgList.size());
                    messageList.addAll(msgList);
                    adapter = new DiscussAdapter(getActivity(), myId, messageList);
                    recyclerView.setAdapter(adapter);
                } else {

                    Log.d(TAG, "messageList.size=" + messageList.size() + " msgList=" + msgList.size());
                    messageList.addAll(msgList);
                    // Both branches append the batch and then build a new adapter over the whole
                    // list.
                    adapter = new DiscussAdapter(getActivity(), myId, messageList);
                    recyclerView.setAdapter(adapter);
                }
                recyclerView.scrollToPosition(messageList.size());
                // The cursor takes the id of the batch's last element. For a batch ending in id
                // "57", the next poll sends chat_id=57.
                lastMessageId = msgList.get(msgList.size() - 1).getId();

                Log.d("lastMessageId", lastMessageId);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void sendMessage() {

        JSONObject subParams = new JSONObject();
        try {
            subParams.put("chat_mid", myId);
            subParams.put("chat_message", messageBox.getText().toString());
            subParams.put("club_code", UserUtil.getClubCode(getActivity()));
            Log.d("subParams", "" + subParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImmutableMap.Builder<String, String> imm = new ImmutableMap.Builder<>();
        // The three fields travel as one JSON string under the single form key "chat_details".
        imm.put("chat_details", subParams.toString());
        Map<String, String> updateParams = Maps.newHashMap(imm.build());

        Log.d("updateParams", updateParams.toString());
        if (ClubAppApplication.getInstance().isOnline()) {
            // Polling stops during the send and restarts in discussSendCallBack. When the device
            // is offline, polling is not stopped and only the alert is shown.
            handler.removeCallbacks(runnableRefresh);

            (new DiscussSendRequest(getActivity())).DiscussRequest(updateParams, discussSendCallBack);
        } else {
            discussSendCallBack.showAlertBox();
        }
    }

    private BaseCallBack<String> discussSendCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String s) {
            Log.d("discussSendCallBack", s.toString());
            try {
                // Polling is rescheduled before parsing, so it resumes even if the reply is not
                // valid JSON or has no "status". A screen left meanwhile gets it back in onResume.
                if (isResumed()) handler.postDelayed(runnableRefresh, REFRESH_RATE);
                JSONObject jsonObject = new JSONObject(s);
                // getString throws JSONException when "status" is missing. The catch below handles
                // it, so the box keeps its text and no toast is shown.
                if (jsonObject.getString("status").equals("1")) {
                    messageBox.setText("");
                } else {
                    Toast.makeText(getContext(), "Message sending failed", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
}
