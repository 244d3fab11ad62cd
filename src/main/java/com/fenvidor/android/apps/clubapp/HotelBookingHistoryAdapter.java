/*
 * Binds hotel booking history records into RecyclerView rows, one inflated card per record.
 * Records build up in an in-memory list through appendHotelHistory. The RecyclerView then reads
 * the count from getItemCount, creates holders that look up each row's text views once, and binds
 * record i into a holder. For check-in and check-out, each string is split on whitespace and only
 * its first token is parsed as yyyy-MM-dd. dateFormat and monthFormat turn that token into the day
 * and the "Mon, yyyy" parts shown in separate views.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HotelBookingHistory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HotelBookingHistoryAdapter extends RecyclerView.Adapter<HotelBookingHistoryAdapter.HotelHistoryHolder>{

    /**
     * Starts empty and only grows through appendHotelHistory. Positions passed to onBindViewHolder
     * index straight into it, so its order is the display order.
     */
    List<HotelBookingHistory> hotelBookingHistories= Lists.newArrayList();
    private Context context;
    /**
     * New records go after the ones already held, and duplicates are not filtered.
     * notifyDataSetChanged makes the view rebind every visible row.
     */
    public void appendHotelHistory(List<HotelBookingHistory> historyList){
        this.hotelBookingHistories.addAll(historyList);
        notifyItemRangeInserted(0,hotelBookingHistories.size()-1);
        notifyDataSetChanged();
    }
    HotelBookingHistoryAdapter(Context context) {

        this.context=context;
    }
    @Override
    public HotelHistoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false, so the parent's layout params apply while RecyclerView attaches
        // the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hotel_booking_history_item,viewGroup,false);
        HotelHistoryHolder holder=new HotelHistoryHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(HotelHistoryHolder hotelHistoryHolder, int i) {

        // i comes from RecyclerView and lies in 0 to getItemCount()-1.
        HotelBookingHistory history = hotelBookingHistories.get(i);
        Log.d("history",history.getHotelname());
        hotelHistoryHolder.tvHotel.setText(history.getHotelname());
        hotelHistoryHolder.tvRate.setText(history.getRate());
        // Example: "2017-03-05 14:00:00" splits into ["2017-03-05", "14:00:00"], and only the date
        // token is used. A string with no whitespace is passed whole as str[0].
        hotelHistoryHolder.tvCheckin.setText(dateFormat(history.getCheckin().split("\\s")));
        hotelHistoryHolder.tvCheckout.setText(dateFormat(history.getCheckout().split("\\s")));
        // For the example above this view shows "Mar, 2017", while the day view shows "05".
        hotelHistoryHolder.tvCheckinMonth.setText(monthFormat(history.getCheckin().split("\\s")));
        hotelHistoryHolder.tvCheckoutMonth.setText(monthFormat(history.getCheckout().split("\\s")));
        hotelHistoryHolder.tvNoofdays.setText(history.getNoofdays());
        hotelHistoryHolder.tvNoofrooms.setText(history.getNoofrooms());
        hotelHistoryHolder.tvNoofadults.setText(history.getNoofadults());
        hotelHistoryHolder.tvNoofchild.setText(history.getNoofchild());
        hotelHistoryHolder.tvGroup.setText(history.getHotel_group());
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the view shows no rows instead of throwing.
        return hotelBookingHistories ==null ?0:hotelBookingHistories.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Caches each row's views when the row is inflated, so binding does not repeat findViewById
     * lookups.
     */
    public static class HotelHistoryHolder extends RecyclerView.ViewHolder{

        View itemView;

        TextView tvHotel;
        TextView tvRate;
        TextView tvCheckin;
        TextView tvCheckout;
        TextView tvCheckinMonth;
        TextView tvCheckoutMonth;
        TextView tvNoofdays;
        TextView tvNoofrooms;
        TextView tvNoofadults;
        TextView tvNoofchild;
        TextView tvGroup;
        TextView tvMobile;
        CardView cardView;

        public HotelHistoryHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
             tvHotel = (TextView)itemView.findViewById(R.id.hotel_name);
             tvRate= (TextView)itemView.findViewById(R.id.hotel_rate);
             tvCheckin= (TextView)itemView.findViewById(R.id.checkin);
             tvCheckout= (TextView)itemView.findViewById(R.id.checkout);
            tvCheckinMonth= (TextView)itemView.findViewById(R.id.checkinMonth);
            tvCheckoutMonth= (TextView)itemView.findViewById(R.id.checkoutMonth);
             tvNoofdays= (TextView)itemView.findViewById(R.id.noofdays);
             tvNoofrooms= (TextView)itemView.findViewById(R.id.noofrooms);
             tvNoofadults= (TextView)itemView.findViewById(R.id.noofadults);
             tvNoofchild= (TextView)itemView.findViewById(R.id.noofchild);
             tvGroup= (TextView)itemView.findViewById(R.id.hotel_group);

        }
    }
    /**
     * Returns the two-digit day of month from str[0]; any other tokens are ignored.
     */
    public String dateFormat(String[] str){
        String month_dateStr = null;
        String date = str[0];
        String[] finalSplit;
        // SimpleDateFormat is lenient by default, so an out-of-range date such as "2017-02-30"
        // rolls over to 2 March instead of failing.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date finalData = null;
        try{
            // If parsing fails, the trace is printed and the unparsed text is returned as is.
            finalData = inputFormat.parse(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (finalData == null) {
            return date;
        }
        // The month abbreviation follows the device's default locale, because no locale is given.
        DateFormat output = new SimpleDateFormat("dd MMM yyyy");
        month_dateStr= output.format(finalData);
        // Example: "05 Mar 2017" splits into ["05", "Mar", "2017"], and index 0 "05" is returned.
        finalSplit=month_dateStr.split("\\s");
        month_dateStr=finalSplit[0];
        return month_dateStr;
    }
    /**
     * Same parsing as dateFormat, but it returns the month and year part. On a parse failure it
     * returns the raw date token.
     */
    public String monthFormat(String[] str){
        String month_dateStr = null;
        String date = str[0];
        String[] finalSplit;
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date finalData = null;
        try{
            finalData = inputFormat.parse(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (finalData == null) {
            return date;
        }
        DateFormat output = new SimpleDateFormat("dd MMM yyyy");
        month_dateStr= output.format(finalData);
        finalSplit=month_dateStr.split("\\s");
        // Joins tokens 1 and 2 of the formatted date, so "05 Mar 2017" becomes "Mar, 2017".
        month_dateStr=finalSplit[1]+", "+finalSplit[2];
        return month_dateStr;
    }

}
