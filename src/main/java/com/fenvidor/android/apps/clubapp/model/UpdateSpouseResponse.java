package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a spouse profile update: Status "1" on success, with Message for the member.
 */
public class UpdateSpouseResponse extends UpdateProfileResponse {
}
