/*
 * Shows a scrolling list of event-feedback cards. Each card gets the event name, a "Date :" label
 * with the date, and an invitation image loaded by Glide, with a placeholder shown while it loads
 * and if it fails. Callers add rows through appendEvents, which refreshes the whole list. Tapping
 * a card turns that row's model into JSON with Gson and opens EventFeedBKDetailActivity, passing
 * the JSON in the "event_info" extra.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.EventFeedbackModel;

import java.util.List;

public class EventFeedbackRecyclerViewAdapter extends RecyclerView.Adapter<EventFeedbackRecyclerViewAdapter.EventFeedbackViewHolder>{


    /**
     * Backing list for the adapter. It only grows, through appendEvents, and nothing here clears
     * it, so passing the same items twice shows them twice.
     */
    List<EventFeedbackModel> eventfeedback = Lists.newArrayList();

    /**
     * Used both for Glide loads and to start the detail activity from a row click.
     */
    private Context context;

    EventFeedbackRecyclerViewAdapter(Context context){
        this.context = context;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, not just the appended range. An empty list
     * still triggers that refresh.
     */
    public void appendEvents(List<EventFeedbackModel> events){
        this.eventfeedback.addAll(events);
        notifyDataSetChanged();
    }

    @Override
    public EventFeedbackViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself. Passing the
        // parent still lets the row's layout params resolve.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.eventfeedback_recycler_view_row, parent, false);

        return new EventFeedbackViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(EventFeedbackViewHolder holder, int position) {
        // Declared final so the click listener below captures this position's model. Each bind
        // replaces the listener, so a recycled view never opens a stale item.
        final EventFeedbackModel eventfeed = eventfeedback.get(position);
        holder.event_name.setText(eventfeed.getName());
        holder.event_date.setText("Date :"+eventfeed.getEventdate());
        Glide
                .with(context)
                .load(eventfeed.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(holder.img_thumbnail);
        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(v.getContext(),EventFeedBKDetailActivity.class);
                // The detail activity must read the same "event_info" key and parse the JSON back
                // into the model.
                intent.putExtra("event_info",new Gson().toJson(eventfeed).toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != eventfeedback ? eventfeedback.size() : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class EventFeedbackViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView event_name, event_date ;
        ImageView img_thumbnail;
        public final View eView;

        EventFeedbackViewHolder(View eView) {
            super(eView);
            this.eView = eView;
            event_name = (TextView)eView.findViewById(R.id.event_name);
            event_date = (TextView)eView.findViewById(R.id.event_date);
            img_thumbnail = (ImageView)eView.findViewById(R.id.img_thumbnail);
        }
    }
}
