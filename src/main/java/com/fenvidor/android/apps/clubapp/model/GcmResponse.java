package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a push-token registration. Here Status "0" means success.
 */
public class GcmResponse extends UpdateProfileResponse {
}
