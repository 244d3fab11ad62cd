/*
 * Holds a single Status string behind a plain getter and setter.
 */
package com.fenvidor.android.apps.clubapp.model;

public class VolunteerModel {

    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
