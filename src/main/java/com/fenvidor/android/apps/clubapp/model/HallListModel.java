/*
 * Read-only holder of a hall's name and rate. Both are kept as text, so the rate is not a number
 * here.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One conference hall that can be booked, with its rate.
 */
public class HallListModel {

    private String hallname;
    private String rate;

    public String getHallname() {
        return hallname;
    }

    public String getRate() {
        return rate;
    }
}
