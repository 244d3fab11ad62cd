/*
 * Binds NotificationBO items to rows showing a title, a date and an optional thumbnail. A tap
 * serialises the row's item with Gson into the NOTIFICATION extra and starts the Notification
 * activity, which parses the same JSON back. Items are only ever appended, and each append
 * refreshes the whole list.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NotificationRVAdapter extends RecyclerView.Adapter<NotificationRVAdapter.NotificationViewHolder> {
    /**
     * Starts empty and is never reassigned here, so it is not null. appendNotify only adds to it,
     * duplicates included.
     */
    List<NotificationBO> notify = Lists.newArrayList();
    private Context context;
    NotificationRVAdapter(Context context) {
        this.context = context;
    }

    public void appendNotify(List<NotificationBO> notify) {
        Log.d("appendNotify","appendNotify");
        this.notify.addAll(notify);
        // Full refresh: every visible row is rebound, not just the new ones.
        notifyDataSetChanged();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_recycler_view_row, viewGroup, false);
        NotificationViewHolder viewHolder = new NotificationViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder notificationViewHolder, int i) {
        final NotificationBO notification = notify.get(i);
        notificationViewHolder.notificationTitle.setText(notification.getTitle());
        notificationViewHolder.notificationDate.setText("Date : "+notification.getDate());

        // As on the detail screen, the picture comes from live_photo while the image field decides
        // whether the thumbnail is shown.
        Glide.with(context).load(notification.getLive_photo())
                .error(R.drawable.img_not_available)
                .placeholder(R.drawable.img_not_available)
                .into(notificationViewHolder.img_thumbnail);

        // Visibility is set in both branches because holders are recycled; a row reused from a
        // hidden thumbnail would otherwise stay hidden.
        if(notification.getImage()==null || notification.getImage().isEmpty()){
            notificationViewHolder.img_thumbnail.setVisibility(View.GONE);
        }else
        {notificationViewHolder.img_thumbnail.setVisibility(View.VISIBLE);}
        // The listener is replaced on each bind, so a recycled row opens the item it now shows.
        notificationViewHolder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), Notification.class);
                intent.putExtra(Notification.NOTIFICATION, new Gson().toJson(notification).toString());
                // Starts the activity from the context given to the constructor, not from the
                // clicked view's context.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notify == null ? 0 : notify.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView notificationTitle;TextView notificationDesc;
        TextView notificationDate;RoundedImageView img_thumbnail;
        public final View eView;

        NotificationViewHolder(View itemView) {
            super(itemView);
            // The whole row is the tap target.
            eView = itemView;
            notificationTitle = (TextView)itemView.findViewById(R.id.notification_title);
            notificationDate = (TextView)itemView.findViewById(R.id.notification_date);
            img_thumbnail = (RoundedImageView) itemView.findViewById(R.id.img_thumbnail);
        }
    }
}
