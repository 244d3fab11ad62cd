package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to adding a spouse: Status "1" on success, with Message for the member.
 */
public class AddSpouseResponse extends UpdateProfileResponse {
}
