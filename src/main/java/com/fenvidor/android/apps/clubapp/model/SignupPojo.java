package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a sign-up: Status "1" on success, with Response for the member.
 */
public class SignupPojo extends UpdateProfileResponse {
}
