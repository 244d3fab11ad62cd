package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a TDS deduction entry: Status "1" on success, with Response for the member.
 */
public class AppointmentResponse extends UpdateProfileResponse {
}
