/*
 * Shows the logged-in member's wallet history. When the view is created it either requests the
 * member's recharges and deductions or shows the callback's alert when offline. The callback
 * merges both lists into one row list, recharges first and then deductions, and keeps running
 * totals in fields of the fragment. If there are rows, it writes the totals and hands the rows to
 * the recycler adapter. If there are none, it hides the list and summary and shows an
 * empty-transactions panel instead.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.WalletDeductionList;
import com.fenvidor.android.apps.clubapp.model.WalletHistory;
import com.fenvidor.android.apps.clubapp.model.WalletHistoryFinal;
import com.fenvidor.android.apps.clubapp.model.WalletRechargeList;
import com.fenvidor.android.apps.clubapp.requests.WalletHistoryRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletHistoryFragment extends Fragment {
    public static final String TAG = "WalletHistoryFragment";
    /**
     * Created in onCreateView and attached to the list before the request starts, so the callback
     * always has an adapter to hand rows to.
     */
    private WalletHistoryRechargeRVA rechargeRVA;
    private RecyclerView rvwallet;
    TextView sumRecharge, sumDeduction, sumTotal, total_balance;
    /**
     * Holds the most recent history delivered to the callback.
     */
    private WalletHistory walletHistory;

    public static WalletHistoryFragment newInstance() {
        WalletHistoryFragment fragment = new WalletHistoryFragment();
        return fragment;
    }

    public WalletHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opting into the options menu is what makes onPrepareOptionsMenu run. Invalidating the
        // menu asks the activity to rebuild it so the item visibility set there takes effect.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        ClubAppApplication.getInstance().trackScreenView("Wallethistory");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_wallethistory_list, container, false);
        total_balance = (TextView) view.findViewById(R.id.tv_wallet_balance);
        rvwallet = (RecyclerView) view.findViewById(R.id.rv_wallet_list);
        sumRecharge = (TextView) view.findViewById(R.id.tv_summary_recharge);
        sumDeduction = (TextView) view.findViewById(R.id.tv_summary_deduction);
        sumTotal = (TextView) view.findViewById(R.id.tv_summary_total);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvwallet.setLayoutManager(layoutManager);
        rechargeRVA = new WalletHistoryRechargeRVA(getActivity());
        rvwallet.setAdapter(rechargeRVA);

        // Chooses between a network request and the offline alert; no cached history is shown
        // offline.
        if(ClubAppApplication.getInstance().isOnline()) {
            // The logged-in member's id selects whose history is fetched, and the result arrives
            // in the callback below.
            new WalletHistoryRequest().walletHistoryRequest(UserUtil.getLoggedInMember(getActivity()).getId(),walletHistoryRechargeBaseCallBack);
        } else {
            walletHistoryRechargeBaseCallBack.showAlertBox();
        }

        return view;
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when onCreateView passes
     * it to the request.
     */
    private BaseCallBack<WalletHistory> walletHistoryRechargeBaseCallBack = new BaseCallBack<WalletHistory>(this){
        @Override
        public void onDataReady(WalletHistory data) {
                walletHistory = data;
                // Totals are reset before summing, so each delivery replaces the previous figures
                // instead of adding to them.
                sumBalance = 0;
                sumTotalRecharge = 0;
                sumTotalDeduction = 0;
                List<WalletRechargeList> WalletRechargeList = walletHistory.getRecharge();
                List<WalletDeductionList> WalletDeductionList = walletHistory.getDeduction();
                Log.d("rc",""+data);

                // Recharges are added first and deductions after, so the list is grouped by type
                // and is not sorted by date.
                List<WalletHistoryFinal> walletHistoryFinal = new ArrayList<>();
                for(WalletRechargeList wrl: WalletRechargeList){
                    WalletHistoryFinal w = new WalletHistoryFinal();
                    w.setDescription("Recharge");
                    w.setType("Recharge");
                    w.setAmount(wrl.getReachargeamount());
                    w.setDate(wrl.getRechargedatetime());
                    walletHistoryFinal.add(w);

                    // Amounts are strings and must parse as whole numbers. For example, recharges
                    // of "500" and "200" give a balance and recharge total of 700.
                    sumBalance = sumBalance+ Integer.parseInt(wrl.getReachargeamount());
                    sumTotalRecharge = sumTotalRecharge+ Integer.parseInt(wrl.getReachargeamount());
                }

                for(WalletDeductionList wrd: WalletDeductionList){
                    WalletHistoryFinal w = new WalletHistoryFinal();
                    // Deduction rows show the server's reason as their description, while recharge
                    // rows use the fixed text "Recharge".
                    w.setDescription(wrd.getReason());
                    w.setType("Deduction");
                    w.setAmount(wrd.getDeductionamount());
                    w.setDate(wrd.getDeductiondatetime());
                    walletHistoryFinal.add(w);

                    // Continuing the example, a deduction of "150" brings the balance to 550 and
                    // the deduction total to 150.
                    sumBalance = sumBalance - Integer.parseInt(wrd.getDeductionamount());
                    sumTotalDeduction = sumTotalDeduction + Integer.parseInt(wrd.getDeductionamount());
                }

            // With no recharges and no deductions, the empty panel is shown and the totals are
            // never written.
            if (walletHistoryFinal.size() == 0) {
                LinearLayout ly_transaction = (LinearLayout)getView().findViewById(R.id.ly_transaction);
                ly_transaction.setVisibility(View.VISIBLE);
                RecyclerView rv_wallet_lst = (RecyclerView)getView().findViewById(R.id.rv_wallet_list);
                rv_wallet_lst.setVisibility(View.GONE);
                LinearLayout ly_summary = (LinearLayout)getView().findViewById(R.id.ly_summary);
                ly_summary.setVisibility(View.GONE);
            } else {
                total_balance.setText(sumBalance.toString());
                sumRecharge.setText(sumTotalRecharge.toString());
                sumDeduction.setText(sumTotalDeduction.toString());
                // The summary total and the balance at the top show the same value: recharges
                // minus deductions.
                sumTotal.setText(sumBalance.toString());
                // Replaces the adapter's list with this one rather than adding to it.
                rechargeRVA.appendWalletHistory(walletHistoryFinal);
                LinearLayout ly_transaction = (LinearLayout)getView().findViewById(R.id.ly_transaction);
                ly_transaction.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Running totals filled by the history callback. They are reset each time data arrives, so a
     * second delivery of data replaces the first totals.
     */
    Integer sumBalance = 0, sumTotalRecharge = 0, sumTotalDeduction = 0;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Of the listed actions, only member home stays visible on this screen.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
