/*
 * Read-only holder of one rate string, null unless filled reflectively.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One room rate of a hotel, shown as text.
 */
public class HotelRateModel {

    private String rate;

    public String getRate() {
        return rate;
    }
}
