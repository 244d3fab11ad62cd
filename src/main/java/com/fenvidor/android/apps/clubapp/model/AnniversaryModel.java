/*
 * Groups anniversaries into present, past and future lists of Anniversary. Each list stays null
 * until its setter runs, so callers must check for null before iterating.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

public class AnniversaryModel {
    private ArrayList<Anniversary> present_aday;
    private ArrayList<Anniversary> past_aday;
    private ArrayList<Anniversary> future_aday;

    public ArrayList<Anniversary> getPresent_aday() {
        return present_aday;
    }

    public void setPresent_aday(ArrayList<Anniversary> present_aday) {
        this.present_aday = present_aday;
    }

    public ArrayList<Anniversary> getPast_aday() {
        return past_aday;
    }

    public void setPast_aday(ArrayList<Anniversary> past_aday) {
        this.past_aday = past_aday;
    }

    public ArrayList<Anniversary> getFuture_aday() {
        return future_aday;
    }

    public void setFuture_aday(ArrayList<Anniversary> future_aday) {
        this.future_aday = future_aday;
    }
}
