package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to sent feedback: Status "1" on success, with Response for the member.
 */
public class FeedbackResponse extends UpdateProfileResponse {
}
