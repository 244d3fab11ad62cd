package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to paying for an event from the wallet; Message is shown to the member.
 */
public class EventWalletResponse extends UpdateProfileResponse {
}
