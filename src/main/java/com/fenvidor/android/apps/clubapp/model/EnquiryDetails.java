/*
 * Read-only holder of one enquiry message: the thread's enquiry_id, the sender's name, the text,
 * the raw datetime and the sender's photo file name. getImage builds that photo's full URL each
 * time it is called.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

/**
 * One message of a business enquiry thread, with its sender.
 */
public class EnquiryDetails {

    private String enquiry_id;
    private String name;
    private String message;
    private String datetime;
    private String photo;

    public String getEnquiry_id() {
        return enquiry_id;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returned exactly as received; no date formatting is done here.
     */
    public String getDatetime() {
        return datetime;
    }

    /**
     * Builds "<backend image url>/members/<photo>".
     */
    public String getImage() {
        return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), photo);
    }
}
