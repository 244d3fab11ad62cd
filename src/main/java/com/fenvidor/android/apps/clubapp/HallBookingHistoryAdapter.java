/*
 * Shows a member's hall booking history as a RecyclerView list, one card per booking with hall
 * name, rate, start and end day and month, hours and number of people. Callers pass batches to
 * appendHistory, which adds them to the end of the backing list and refreshes the view.
 * onBindViewHolder then reads each booking by position and turns its start and end date-time
 * strings into display pieces through dateFormat and monthFormat. Both helpers parse only the date
 * part before the first whitespace.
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
import com.fenvidor.android.apps.clubapp.model.HallBookingHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HallBookingHistoryAdapter extends RecyclerView.Adapter<HallBookingHistoryAdapter.HallHistoryHolder> {

    /**
     * Backing list that starts empty and only grows through appendHistory; its order is the
     * on-screen order.
     */
    List<HallBookingHistory> hallBookingHistories = Lists.newArrayList();
    SimpleDateFormat sdf;
    private Context context;


    HallBookingHistoryAdapter(Context context) {
        this.context = context;
    }

    public void appendHistory(List<HallBookingHistory> hallBookingHistories) {
        this.hallBookingHistories.addAll(hallBookingHistories);
        notifyItemRangeInserted(0, this.hallBookingHistories.size() - 1);
        // Asks for a full refresh so every visible row is rebound after the append.
        notifyDataSetChanged();
    }


    @Override
    public HallHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hall_booking_history_item, parent, false);
        return new HallHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HallHistoryHolder holder, int position) {
        HallBookingHistory history = hallBookingHistories.get(position);
        holder.tvHall.setText(history.getHallname());
        holder.tvRate.setText(history.getRate());
        // Both date helpers receive the whitespace-split tokens but read only the first, so any
        // time part after the space is ignored.
        holder.tvSDate.setText(dateFormat(history.getStartdatetime().split("\\s")));
        holder.tvEDate.setText(dateFormat(history.getEnddatetime().split("\\s")));
        holder.tvSMonth.setText(monthFormat(history.getStartdatetime().split("\\s")));
        holder.tvEMonth.setText(monthFormat(history.getEnddatetime().split("\\s")));
        holder.tvNoOfHrs.setText(history.getNoofhours());
        holder.tvNoOfPeople.setText(history.getNoofpeople());
    }


    @Override
    public int getItemCount() {
        // Reports zero rows if the list is null; the field initialiser makes it non-null from the
        // start.
        return hallBookingHistories == null ? 0 : hallBookingHistories.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public static class HallHistoryHolder extends RecyclerView.ViewHolder {

        View eView;

        CardView cardView;

        TextView tvHall, tvRate, tvSDate, tvEDate, tvSMonth, tvEMonth, tvNoOfHrs, tvNoOfPeople, tvMobile;

        public HallHistoryHolder(View itemView) {
            super(itemView);
            this.eView = itemView;
            // Child views are looked up once per holder, so each bind only sets text.
            tvHall = (TextView) itemView.findViewById(R.id.hall_name);
            tvRate = (TextView) itemView.findViewById(R.id.hall_rate);
            tvSDate = (TextView) itemView.findViewById(R.id.start_date);
            tvEDate = (TextView) itemView.findViewById(R.id.end_date);
            tvSMonth = (TextView) itemView.findViewById(R.id.start_month);
            tvEMonth = (TextView) itemView.findViewById(R.id.end_month);
            tvNoOfHrs = (TextView) itemView.findViewById(R.id.no_of_hrs);
            tvNoOfPeople = (TextView) itemView.findViewById(R.id.no_of_people);

        }
    }

    // Returns the day of month of the first token ("yyyy-MM-dd")
    public String dateFormat(String[] date) {
        // Traced example: the token "2019-03-07" is parsed, reformatted as "07 Mar 2019", and its
        // first space-separated piece "07" is returned.
        String startdate = date[0];

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj2 = null;
        try {
            dateObj2 = sdf.parse(startdate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
        String bdate = sdf1.format(dateObj2);
        return bdate.split("\\s")[0];
    }

    // Returns "MMM, yyyy" of the first token ("yyyy-MM-dd")
    public String monthFormat(String[] date) {
        // Traced example: "2019-03-07" becomes "07 Mar 2019" and is split into "07", "Mar" and
        // "2019"; pieces one and two are joined as "Mar, 2019". The month abbreviation follows the
        // device's default locale.
        String startdate = date[0];

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj2 = null;
        try {
            dateObj2 = sdf.parse(startdate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
        String bdate = sdf1.format(dateObj2);

        String month = bdate.split("\\s")[1];
        String year = bdate.split("\\s")[2];
        String monthName = month + ", " + year;

        return monthName;
    }

}
