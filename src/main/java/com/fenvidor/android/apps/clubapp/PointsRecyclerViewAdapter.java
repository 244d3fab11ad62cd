/*
 * Binds TeamModel events to rows that show the event name. A tap turns that event's teams into
 * JSON under the rank extra and starts PointsDetailActivity, which parses it back as a
 * TeamListModel list. appendEvents adds events at the end and notifies only the inserted range.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.TeamModel;

import java.util.List;

public class PointsRecyclerViewAdapter extends RecyclerView.Adapter<PointsRecyclerViewAdapter.TeamViewHolder> {

    List<TeamModel> teamModel = Lists.newArrayList();
    private Context context;

    PointsRecyclerViewAdapter(Context context) {
        this.context = context;
    }
    public void appendEvents(List<TeamModel> team) {
        // Taken before addAll: with 3 existing and 2 new events, start is 3 and rows 3 and 4 are
        // reported.
        int start = this.teamModel.size();
        this.teamModel.addAll(team);
        // The reported range starts at the first new item and covers just the new items, so the
        // counts match the added rows on every append.
        notifyItemRangeInserted(start, team.size());
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teamevent_recycler_view_row, viewGroup, false);
        TeamViewHolder viewHolder = new TeamViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TeamViewHolder teamViewHolder, int i) {
        final TeamModel team = teamModel.get(i);
        teamViewHolder.event_name.setText(team.getEvent_name());

        // Rebound on each bind, so a recycled row opens the event it now shows.
        teamViewHolder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), PointsDetailActivity.class);
                // Only this event's teams are sent; the event name is not part of the extra.
                intent.putExtra("rank", new Gson().toJson(team.getTeams()).toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teamModel == null ? 0 : teamModel.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class TeamViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView event_name;
        public final View eView;

        TeamViewHolder(View itemView) {
            super(itemView);
            // The whole row view serves as the tap target.
            eView = itemView;
            event_name = (TextView)itemView.findViewById(R.id.event_name);
        }
    }
}
