/*
 * Inherits status and message from SpouseOtpResponse and only adds mobile, which is null unless
 * filled reflectively.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a spouse entry: status 1 when an OTP was sent to mobile, message otherwise.
 */
public class SpouseEnquiryResponse extends SpouseOtpResponse {

    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
