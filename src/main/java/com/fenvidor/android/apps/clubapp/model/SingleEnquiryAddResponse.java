package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a business enquiry to one or many members: Status "1" on success, Response as the
 * title and Message as the text.
 */
public class SingleEnquiryAddResponse extends UpdateProfileResponse {
}
