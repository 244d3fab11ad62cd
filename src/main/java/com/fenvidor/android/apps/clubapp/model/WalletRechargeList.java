/*
 * Both fields stay text: a caller parses reachargeamount, for example "500" to 500, and
 * rechargedatetime is never parsed here.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One recharge of a member's wallet. The amount is an integer string.
 */
public class WalletRechargeList {

    private String reachargeamount;
    private String rechargedatetime;

    public String getReachargeamount() {
        return reachargeamount;
    }

    public String getRechargedatetime() {
        return rechargedatetime;
    }
}
