package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a TDS form: Status "1" on success, with Response for the member.
 */
public class TdsResponse extends UpdateProfileResponse {
}
