/*
 * Holds one enquiry thread as plain string fields plus a nested list of EnquiryDetails entries,
 * filled and read only through paired getters and setters with no checks or defaults.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

public class EnquiryListDetails
{
    private String EnquiryId;

    private String EnquiryMessage;

    /**
     * Holds whatever list the setter was given, and getEnquiries returns that same reference, so a
     * null list stays null and changes a caller makes to the list show through here.
     */
    private List<EnquiryDetails> Enquiries;

    private String business_name;

    /**
     * The closed flag and the closed amount are both kept as strings, so callers compare or parse
     * them themselves.
     */
    private String Enquiryclosed;

    private String Closedamount;

    public String getEnquiryId()
    {
        return EnquiryId;
    }

    public void setEnquiryId( String enquiryId )
    {
        EnquiryId = enquiryId;
    }

    public String getEnquiryMessage()
    {
        return EnquiryMessage;
    }

    public void setEnquiryMessage( String enquiryMessage )
    {
        EnquiryMessage = enquiryMessage;
    }

    public List<EnquiryDetails> getEnquiries()
    {
        return Enquiries;
    }

    public void setEnquiries( List<EnquiryDetails> enquiries )
    {
        Enquiries = enquiries;
    }

    public String getBusiness_name()
    {
        return business_name;
    }

    public void setBusiness_name( String business_name )
    {
        this.business_name = business_name;
    }

    public String getEnquiryclosed()
    {
        return Enquiryclosed;
    }

    public void setEnquiryclosed( String enquiryclosed )
    {
        Enquiryclosed = enquiryclosed;
    }

    public String getClosedamount()
    {
        return Closedamount;
    }

    public void setClosedamount( String closedamount )
    {
        Closedamount = closedamount;
    }

}
