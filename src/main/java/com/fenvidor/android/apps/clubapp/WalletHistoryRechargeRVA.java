/*
 * A RecyclerView adapter that shows the merged wallet rows built by the history fragment, one row
 * for each recharge or deduction. Each row displays a description, a date, a type and an amount.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.WalletHistoryFinal;

import java.util.List;

public class WalletHistoryRechargeRVA extends RecyclerView.Adapter<WalletHistoryRechargeRVA.WalletHistoryViewHolder> {
    /**
     * Starts empty, so the list shows no rows until history is supplied.
     */
    List<WalletHistoryFinal> walletHistoryFinal = Lists.newArrayList();
    private Context context;

    public static class WalletHistoryViewHolder extends RecyclerView.ViewHolder {
        public final View eView;
        TextView date,type,description;
        /**
         * The amount is read from an EditText in the row layout, unlike the other fields, which
         * are TextViews.
         */
        EditText amount;
        CardView cv;

        WalletHistoryViewHolder(View eView) {
            super(eView);
            this.eView = eView;
            description = (TextView)eView.findViewById(R.id.tv_description);
            date = (TextView)eView.findViewById(R.id.tv_date);
            type = (TextView)eView.findViewById(R.id.tv_type);
            amount = (EditText) eView.findViewById(R.id.tv_amount);
        }
    }

    WalletHistoryRechargeRVA(Context context) {
        this.context = context;
    }

    public void appendWalletHistory(List<WalletHistoryFinal> recharges) {
        // Keeps a reference to the caller's list instead of copying it, and then redraws every
        // row.
        walletHistoryFinal = recharges;
        notifyDataSetChanged();
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.wallethistory_recharge_recycler_view_row, viewGroup, false);
        WalletHistoryViewHolder plvh = new WalletHistoryViewHolder(view);
        return plvh;
    }

    @Override
    public void onBindViewHolder(WalletHistoryViewHolder mlvh, int i) {
        // The row position indexes straight into the current list.
        final WalletHistoryFinal wf = walletHistoryFinal.get(i);
        mlvh.description.setText(wf.getDescription());
        mlvh.date.setText(wf.getDate());
        mlvh.type.setText(wf.getType());
        mlvh.amount.setText(wf.getAmount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return walletHistoryFinal == null ? 0 : walletHistoryFinal.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
