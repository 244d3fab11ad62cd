/*
 * Shows the TDS expense rows as cards, each with four labelled values: nature of payment, gross
 * amount, TDS and net amount. The adapter reads the list it was given, and notifyData swaps in a
 * list and redraws every row. Tapping a card's cross icon passes that row's current position to
 * the RemoveClickListner, which removes it from the list.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.TDSRecyclerData;

import java.util.ArrayList;

public class TDSRVAdapter extends RecyclerView.Adapter<TDSRVAdapter.TdsViewHolder> {
    private Context mContext;
    private ArrayList<TDSRecyclerData> myList;
    RemoveClickListner mListner;

    /**
     * Set to the most recently bound position in onBindViewHolder.
     */
    int mLastPosition = 0;

    public TDSRVAdapter(ArrayList<TDSRecyclerData> myList,RemoveClickListner listner) {
        this.myList = myList;
        this.mListner = listner;
    }

    @Override
    public TdsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.tdslist_recycler_view_row, parent, false);
        return new TdsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TdsViewHolder holder, int position) {
        Log.d("onBindViewHoler ",""+myList.size());
        holder.charges.setText("Nature of Payment : "+myList.get(position).getCharges());
        holder.gross_amount.setText("Gross Amount : "+myList.get(position).getGross_amount());
        holder.tds_amount.setText("TDS : "+myList.get(position).getTds_amount());
        holder.net_amount.setText("Net Amount : "+myList.get(position).getNet_amount());

        mLastPosition = position;

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (myList != null) ? myList.size() : 0;
    }

    public void notifyData(ArrayList<TDSRecyclerData> myList) {

        Log.d("notifyData ",""+myList.size());

        // Replaces the reference and redraws every row, so additions and removals both show.
        this.myList = myList;
        notifyDataSetChanged();
    }

    public class TdsViewHolder extends RecyclerView.ViewHolder {
        TextView charges, gross_amount, tds_amount, net_amount;
        CardView cv;

        public final View eView;
        public ImageView crossImage;

        private LinearLayout mainLayout;

        TdsViewHolder(View itemView) {
            super(itemView);
            eView = itemView;

            charges = (TextView) itemView.findViewById(R.id.charges);
            gross_amount = (TextView) itemView.findViewById(R.id.gross_amount);
            tds_amount = (TextView) itemView.findViewById(R.id.tds_amount);
            net_amount = (TextView) itemView.findViewById(R.id.net_amount);

            mainLayout = itemView.findViewById(R.id.mainLayout);
            crossImage = (ImageView) itemView.findViewById(R.id.x_button);

            crossImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position rather than the one it
                    // was bound at, so the index stays right after earlier removals.
                    mListner.OnRemoveClick(getAdapterPosition());
                }
            });
        }
    }
}
