package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to an RSVP from a notification; only Message is shown.
 */
public class RsvpResponse extends UpdateProfileResponse {
}
