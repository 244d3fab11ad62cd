/*
 * Holds one row of charges and gross, tds and net amounts, all as strings, plus an ImageView
 * reference. Nothing here computes net from gross or checks that the figures agree.
 */
package com.fenvidor.android.apps.clubapp.model;

import android.widget.ImageView;

public class TDSRecyclerData {

    private String charges,gross_amount,tds_amount,net_amount;

    private ImageView crossImage;

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getGross_amount() {
        return gross_amount;
    }

    public void setGross_amount(String gross_amount) {
        this.gross_amount = gross_amount;
    }

    public String getTds_amount() {
        return tds_amount;
    }

    public void setTds_amount(String tds_amount) {
        this.tds_amount = tds_amount;
    }

    public String getNet_amount() {
        return net_amount;
    }

    public void setNet_amount(String net_amount) {
        this.net_amount = net_amount;
    }
    /**
     * The view is stored but has no getter, so it cannot be read back through this class.
     */
    public void setCrossImage(ImageView v){
        this.crossImage = v;
    }
}
