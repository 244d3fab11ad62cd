/*
 * Lists the deductions of one WalletHistory, with one card per entry showing its date, amount and
 * reason. appendWalletDeduction swaps in a whole new history and reports its deductions as
 * inserted from position 0. getItemCount and onBindViewHolder both read getDeduction() from the
 * history currently held. The initial empty WalletHistory gives a count of 0 while its deduction
 * list is null.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.WalletDeductionList;
import com.fenvidor.android.apps.clubapp.model.WalletHistory;

import java.util.ArrayList;

public class WalletHistoryDeductionRVA extends RecyclerView.Adapter<WalletHistoryDeductionRVA.WalletHistoryViewHolder> {

    WalletHistory walletHistory = new WalletHistory();

    private Context context;

    WalletHistoryDeductionRVA(Context context) {
        this.context = context;
    }

    /**
     * Replaces the held history rather than adding to it. The insert notice covers positions 0 to
     * size minus 1 of the new list; for example, 3 deductions notify positions 0, 1 and 2.
     */
    public void appendWalletDeduction(WalletHistory walletHistory) {
        this.walletHistory = walletHistory;
        notifyItemRangeInserted(0, this.walletHistory.getDeduction().size());
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallethistory_deduction_recycler_view_row, parent, false);
        return new WalletHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WalletHistoryViewHolder holder, int position) {
        final ArrayList<WalletDeductionList> wHistroyList = walletHistory.getDeduction();
        // Rows are filled only when the list has entries, and each text gets a label prefix. For
        // example, an amount of 250 shows as "AMOUNT - 250".
        if (walletHistory.getDeduction() != null && walletHistory.getDeduction().size() > 0) {
            holder.date.setText("DATE - " + wHistroyList.get(position).getDeductiondatetime());
            holder.amount.setText("AMOUNT - " + wHistroyList.get(position).getDeductionamount());
            holder.reason.setText("REASON - " + wHistroyList.get(position).getReason());
        }
    }

    @Override
    public int getItemCount() {
        // A null deduction list counts as zero rows, so nothing is bound before data arrives.
        return walletHistory.getDeduction() == null ? 0 : walletHistory.getDeduction().size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class WalletHistoryViewHolder extends RecyclerView.ViewHolder {
        public final View eView;
        CardView cv;
        TextView reason, date, amount;

        WalletHistoryViewHolder(View itemView) {
            super(itemView);
            this.eView = itemView;
            reason = (TextView) itemView.findViewById(R.id.tv_reason);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}
