/*
 * Also the base of SpouseEnquiryResponse; an unset status reads as the int 0, which is not
 * success.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to the OTP check of a spouse entry: status 1 on success, with message for the member.
 */
public class SpouseOtpResponse {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
