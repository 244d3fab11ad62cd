/*
 * Groups an integer Balance with a list of WalletRechargeList entries and a list of
 * WalletDeductionList entries. Both lists start empty rather than null, but setRecharge or
 * setDeduction can replace them with any value, null included.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

public class WalletHistory {

    private int Balance;

    private ArrayList<WalletRechargeList> Recharge = new ArrayList<>();

    private ArrayList<WalletDeductionList>  Deduction = new ArrayList<>();

    public int getBalance() {
        return Balance;
    }

    public void setBalance(int balance) {
        Balance = balance;
    }

    public ArrayList<WalletRechargeList> getRecharge() {
        return Recharge;
    }

    public void setRecharge(ArrayList<WalletRechargeList> recharge) {
        Recharge = recharge;
    }

    public ArrayList<WalletDeductionList> getDeduction() {
        return Deduction;
    }

    public void setDeduction(ArrayList<WalletDeductionList> deduction) {
        Deduction = deduction;
    }
}
