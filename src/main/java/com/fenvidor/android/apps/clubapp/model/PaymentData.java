/*
 * Holds one payment row's purpose, amount and date as strings, plus an ImageView reference; the
 * amount is text, so no arithmetic or formatting happens here.
 */
package com.fenvidor.android.apps.clubapp.model;

import android.widget.ImageView;

public class PaymentData {

    private String towards;

    private String ammount;

    private String paydate;

    private ImageView crossImage;

    /**
     * The view can be stored, but no getter reads it back.
     */
    public void setCrossImage(ImageView v){
        this.crossImage = v;
    }

    public String getTowards() {
        return towards;
    }

    public void setTowards(String towards) {
        this.towards = towards;
    }

    public String getAmmount() {
        return ammount;
    }

    public void setAmmount(String ammount) {
        this.ammount = ammount;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }
}
