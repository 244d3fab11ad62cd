/*
 * Holds one deduction record as six strings: id, deductionamount, reason, mid, deductiondatetime
 * and eventid. The amount and the date-time are kept as text, so any arithmetic or date handling
 * falls to callers, and each setter stores its value unchecked. WalletHistory collects these in
 * its Deduction list.
 */
package com.fenvidor.android.apps.clubapp.model;

public class WalletDeductionList {

    private String id;

    private String deductionamount;

    private String reason;

    private String mid;

    private String deductiondatetime;

    private String eventid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeductionamount() {
        return deductionamount;
    }

    public void setDeductionamount(String deductionamount) {
        this.deductionamount = deductionamount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDeductiondatetime() {
        return deductiondatetime;
    }

    public void setDeductiondatetime(String deductiondatetime) {
        this.deductiondatetime = deductiondatetime;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }
}
