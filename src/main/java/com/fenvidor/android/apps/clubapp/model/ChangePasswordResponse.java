package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a password change: Status "1" on success, with Message for the member.
 */
public class ChangePasswordResponse extends UpdateProfileResponse {
}
