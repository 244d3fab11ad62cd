/*
 * Lists committee events in a RecyclerView, each row showing the name, the date part of the event
 * date and an invitation thumbnail loaded with Glide. Rows are added only through appendNotify,
 * which adds to the end of the list and redraws all rows. Tapping a row opens
 * CommitteeEventsDetailActivity with the event_id and club_code extras that activity reads.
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
import com.fenvidor.android.apps.clubapp.model.CommitteeEvents;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommitteeEventsRVAdapter extends RecyclerView.Adapter<CommitteeEventsRVAdapter.NotificationViewHolder> {
    private Context context;

    CommitteeEventsRVAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds to the existing rows without clearing them, so appending the same events twice shows
     * them twice.
     */
    public void appendNotify(List<CommitteeEvents> committeeEventsesList) {
        Log.d("appendNotify", "appendNotify");
        notify.addAll(committeeEventsesList);
        notifyDataSetChanged();
    }



    /**
     * Starts empty and grows only through appendNotify.
     */
    List<CommitteeEvents> notify = Lists.newArrayList();

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.committee_events_rv_row,
                parent, false);
        return new NotificationViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position) {
        final CommitteeEvents notification = notify.get(position);
        holder.notificationTitle.setText(notification.getName());
        String date = notification.getEventdate();
        // Only the text before the first whitespace is shown after "Date : ", as on the detail
        // screen.
        String[] strArray = date.split("\\s");
        holder.notificationDate.setText("Date : " + strArray[0]);
        Glide.with(context)
                .load(notification.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(holder.img_thumbnail);
        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the event id and club code as extras.
                Intent intent = new Intent(v.getContext(), CommitteeEventsDetailActivity.class);
                intent.putExtra("event_id",notification.getId());
                intent.putExtra("club_code",notification.getClub_code());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (notify == null) {
            return 0;
        }
        return notify.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Only the title, date and thumbnail views are looked up, and these are all that binding uses.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView notificationTitle, notificationDesc, notificationDate;
        RoundedImageView img_thumbnail;
        public final View eView;


        NotificationViewHolder(View v) {
            super(v);
            eView = v;
            notificationTitle = (TextView) eView.findViewById(R.id.notification_title);
            notificationDate = (TextView) eView.findViewById(R.id.notification_date);
            img_thumbnail = (RoundedImageView) eView.findViewById(R.id.img_thumbnail);
        }
    }

}
