/*
 * Shows a scrolling list of event cards. Each card gets the name, a localized date label followed
 * by the event date, and the invitation image through Glide, with a placeholder while loading and
 * on error. appendEvents adds rows and refreshes the list. Tapping a card turns that Event into
 * JSON with Gson and opens EventDetailActivity, passing the JSON in the "event_info" extra.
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
import com.fenvidor.android.apps.clubapp.model.Event;

import java.util.List;

public class EventRecyclerViewAdapter
        extends RecyclerView.Adapter<EventRecyclerViewAdapter.EventViewHolder>{

    /**
     * Only grows through appendEvents, and nothing here clears it, so duplicate input gives
     * duplicate rows.
     */
    List<Event> events = Lists.newArrayList();

    private Context context;

    EventRecyclerViewAdapter(Context context){
       this.context = context;
    }

    /**
     * Refreshes all rows, not only the new ones. An empty list still causes a full rebind.
     */
    public void appendEvents(List<Event> events){
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    @Override
    public EventViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.events_recycler_view_row, parent, false);

        return new EventViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // Final so the listener set below keeps this row's Event. Rebinding a recycled holder
        // replaces that listener.
        final Event event = events.get(position);
        holder.event_name.setText(event.getName());
        // The label comes from the R.string.event_date resource plus a single space. For example,
        // label "L" and date "D" display as "L D".
        holder.event_date.setText(context.getString(R.string.event_date)+" "+
                event.getEventdate());
        Glide
                .with(context)
                .load(event.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(holder.photo);
        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(v.getContext(),EventDetailActivity.class);
                // The key must match what EventDetailActivity reads to rebuild the Event from
                // JSON.
                intent.putExtra("event_info",new Gson().toJson(event).toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != events ? events.size() : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class EventViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView event_name, event_date ;
        ImageView photo;
        public final View eView;

        EventViewHolder(View eView) {
            super(eView);
            this.eView = eView;
            event_name = (TextView)eView.findViewById(R.id.event_name);
            event_date = (TextView)eView.findViewById(R.id.event_date);
            photo = (ImageView)eView.findViewById(R.id.img_thumbnail);
        }

    }

    public enum Mode {EVENT}


}
