/*
 * Shows a card per team with five named score columns and their sum. appendTeam adds teams to
 * teamModel and announces only the new range. onBindViewHolder copies the five column titles and
 * ranks into the holder's views, then parses the five ranks as integers to show a total. The
 * holder looks up its twelve text views once, so binding only has to set text.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.TeamListModel;

import java.util.List;

public class TeamPointRVA extends RecyclerView.Adapter<TeamPointRVA.PointViewHolder> {

    private Context context;
    /**
     * Teams in display order; adapter positions index straight into this list.
     */
    List<TeamListModel> teamModel = Lists.newArrayList();

    TeamPointRVA(Context context) {
        this.context = context;
    }

    public static class PointViewHolder extends RecyclerView.ViewHolder {
        public final View eView;
        CardView cv;
        TextView team_name;
        TextView title_1, title_2, title_3, title_4, title_5;
        TextView point_1, point_2, point_3, point_4, point_5;
        TextView total;

        PointViewHolder(View itemView) {
            super(itemView);
            this.eView = itemView;
            team_name = (TextView) itemView.findViewById(R.id.teamName);
            title_1 = (TextView) itemView.findViewById(R.id.title_1);
            title_2 = (TextView) itemView.findViewById(R.id.title_2);
            title_3 = (TextView) itemView.findViewById(R.id.title_3);
            title_4 = (TextView) itemView.findViewById(R.id.title_4);
            title_5 = (TextView) itemView.findViewById(R.id.title_5);
            point_1 = (TextView) itemView.findViewById(R.id.point_1);
            point_2 = (TextView) itemView.findViewById(R.id.point_2);
            point_3 = (TextView) itemView.findViewById(R.id.point_3);
            point_4 = (TextView) itemView.findViewById(R.id.point_4);
            point_5 = (TextView) itemView.findViewById(R.id.point_5);
            total = (TextView) itemView.findViewById(R.id.total);
        }
    }

    public void appendTeam(List<TeamListModel> team) {
        // The size is read before addAll, so it is the index of the first new item. For example, 4
        // existing teams plus 3 new ones notify positions 4 to 6.
        int start = teamModel.size();
        teamModel.addAll(team);
        // Reports only the appended items as inserted, starting after those already in the
        // list before this call.
        notifyItemRangeInserted(start, team.size());
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.points_recycler_view_row, parent, false);
        PointViewHolder vh = new PointViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(PointViewHolder holder, int position) {
        TeamListModel model = teamModel.get(position);
        holder.team_name.setText(model.getTeam_name());
        holder.title_1.setText(model.getCol_1_name());
        holder.title_2.setText(model.getCol_2_name());
        holder.title_3.setText(model.getCol_3_name());
        holder.title_4.setText(model.getCol_4_name());
        holder.title_5.setText(model.getCol_5_name());
        // Ranks are shown as raw strings; the total below is the only place they are treated as
        // numbers.
        holder.point_1.setText(model.getCol_1_rank());
        holder.point_2.setText(model.getCol_2_rank());
        holder.point_3.setText(model.getCol_3_rank());
        holder.point_4.setText(model.getCol_4_rank());
        holder.point_5.setText(model.getCol_5_rank());
        String first_point = model.getCol_1_rank();
        String second_point = model.getCol_2_rank();
        String third_point = model.getCol_3_rank();
        String fourth_point = model.getCol_4_rank();
        String fifth_point = model.getCol_5_rank();
        // Every rank must be a decimal integer string; a null or non-numeric rank makes parseInt
        // throw NumberFormatException while binding. Example: ranks "3", "1", "4", "2" and "5"
        // give a fin_p of 15 and the text "Total - 15".
        int fin_p = (Integer.parseInt(first_point) + Integer.parseInt(second_point) + Integer.parseInt(third_point) + Integer.parseInt(fourth_point) + Integer.parseInt(fifth_point));
        holder.total.setText("Total - " + fin_p);
    }

    @Override
    public int getItemCount() {
        return teamModel == null ? 0 : teamModel.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
