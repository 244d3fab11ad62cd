package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a registration: Status "1" on success, with Response for the member.
 */
public class RegisterPojo extends UpdateProfileResponse {
}
