/*
 * status is an int, so it is compared as a number, and a reply with no status reads as 0. message
 * is text shown to the member.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a hotel booking: status 1 on success, with message for the member.
 */
public class HotelBookingResponse {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
