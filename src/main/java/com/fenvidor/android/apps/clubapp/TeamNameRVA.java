/*
 * Shows one card per team, with the team's name and, inside the card, a row for each member
 * showing the member's name and photo. Teams are held in team_name, which appendname grows before
 * it refreshes the whole list. onBindViewHolder reads the team at the given position and rebuilds
 * its member rows from scratch each time. Member photos are loaded with Glide using the context
 * passed to the constructor.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.NameModel;
import com.fenvidor.android.apps.clubapp.model.TeamNameModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TeamNameRVA extends RecyclerView.Adapter<TeamNameRVA.NameViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until appendname is called. Appended teams keep
     * their arrival order, and duplicates are kept.
     */
    List<TeamNameModel> team_name = Lists.newArrayList();

    TeamNameRVA(Context context) {
        this.context = context;
    }

    public static class NameViewHolder extends RecyclerView.ViewHolder {
        public final View eView;
        CardView cv;
        TextView team_name;
        LinearLayout teamNameLayout;

        NameViewHolder(View itemView) {
            super(itemView);
            this.eView = itemView;
            team_name = (TextView) itemView.findViewById(R.id.teamName);
            teamNameLayout = (LinearLayout) itemView.findViewById(R.id.teamNameLayout);
        }
    }

    /**
     * Adds after the existing teams rather than replacing them. notifyDataSetChanged rebinds every
     * row, not only the new ones.
     */
    public void appendname(List<TeamNameModel> namemodel){
        team_name.addAll(namemodel);
        notifyDataSetChanged();
    }
    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teamname_recycler_view_row, parent, false);
        NameViewHolder vh = new NameViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        TeamNameModel namemodel = team_name.get(position);
        holder.team_name.setText(namemodel.getTeamName());
        // Recycled holders still carry the previous team's member rows
        holder.teamNameLayout.removeAllViews();
        for (NameModel modelName : namemodel.getTeams()) {
            // Inflating with a null parent drops the root's layout_ attributes, so addView gives
            // each row the LinearLayout's default layout params.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.team_member_name, null);
            TextView mem_name = (TextView) view.findViewById(R.id.memName);
            CircleImageView image = (CircleImageView) view.findViewById(R.id.img_thumbnail);
            mem_name.setText(modelName.getName());
            // dontAnimate skips Glide's fade so that photos in recycled rows swap without
            // animation. DiskCacheStrategy.ALL keeps both the source image and the resized image
            // on disk.
            Glide.with(context).load(modelName.getPhoto()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
            holder.teamNameLayout.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return team_name == null ? 0 : team_name.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
