/*
 * A RecyclerView adapter for chat messages that picks a "send" row for messages whose sender id
 * equals myId and a "receive" row for all others, then fills each with name, text and formatted
 * time. The list passed to the constructor is used as is, so appends here also change the caller's
 * list. Tapping a row opens MemberDetailActivity for that message's sender.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.DiscussMessage;

import java.util.ArrayList;
import java.util.List;

public class DiscussAdapter extends   RecyclerView.Adapter<DiscussAdapter.MyViewHolder> {

    /**
     * The initial empty list is replaced by the constructor, so getItemCount's null check matters
     * only if null is passed in.
     */
    List<DiscussMessage> dataList = new ArrayList<>();
    String myId;
    Context context;

    public DiscussAdapter(Context appContext, String myId, List<DiscussMessage> dataList) {
        this.dataList = dataList;
        this.myId = myId;
        context = appContext;
    }

    public void appendMessages(List<DiscussMessage> messages){
        dataList.addAll(messages);
        // notifyDataSetChanged rebinds every visible row rather than only the new ones.
        notifyDataSetChanged();
    }

    public void appendMessage(DiscussMessage message){
        dataList.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the member's own messages and 0 all others, matching the check in
        // onCreateViewHolder; a null sender id would throw here.
        if (dataList.get(position).getChat_mid().equals(myId)) {
            return 1;
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, messageView, timeView;
        public MyViewHolder(View view) {
            super(view);
            nameView = (TextView) itemView.findViewById(R.id.name);
            messageView = (TextView) itemView.findViewById(R.id.message);
            timeView = (TextView) itemView.findViewById(R.id.time);

        }
    }

    @Override
    public DiscussAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The receive layout is inflated first and replaced only for type 1, so every other type
        // uses it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discuss_row_receive, parent, false);

        // own messages use the "send" row layout
        if (viewType == 1){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discuss_row_send, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DiscussMessage discussMessage = dataList.get(position);
        holder.nameView.setText(discussMessage.getName());
        holder.messageView.setText(discussMessage.getChat());
        holder.timeView.setText(discussMessage.getFormattedDatetime());

        // A new listener is set on each bind, replacing the one left on a recycled row, so a tap
        // always uses this position's message.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mChatMemberIntent = new Intent(view.getContext(),MemberDetailActivity.class);
                // The detail screen receives an empty member_info, the sender's id and name, and
                // the "bod" screen tag.
                mChatMemberIntent.putExtra("member_info", "");
                mChatMemberIntent.putExtra("memberid", discussMessage.getChat_mid());
                mChatMemberIntent.putExtra("membername", discussMessage.getName());
                mChatMemberIntent.putExtra("screen","bod");
                view.getContext().startActivity(mChatMemberIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }




}
