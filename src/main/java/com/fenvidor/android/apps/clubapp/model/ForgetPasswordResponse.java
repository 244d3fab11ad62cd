/*
 * Adds one read-only field, loginMobileNo, to what UpdateProfileResponse carries; it stays null
 * when the reply leaves it out.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a forgot-password request: Status "1" when the OTP was sent, Message otherwise, and
 * the mobile number the account logs in with.
 */
public class ForgetPasswordResponse extends UpdateProfileResponse {

    private String loginMobileNo;

    public String getLoginMobileNo() {
        return loginMobileNo;
    }
}
