/*
 * Bundles the four string values of a registration request (name, mobile number, account name and
 * registration id), each with a plain getter and setter and no validation.
 */
package com.fenvidor.android.apps.clubapp.model;

public class GcmRegisterRequestDetails
{
    private String Name;

    private String MobileNo;

    private String AccountName;

    /**
     * Stored as given; nothing here checks that it is set before the request is used.
     */
    private String RegId;

    public String getName()
    {
        return Name;
    }

    public void setName( String name )
    {
        Name = name;
    }

    public String getMobileNo()
    {
        return MobileNo;
    }

    public void setMobileNo( String mobileNo )
    {
        MobileNo = mobileNo;
    }

    public String getAccountName()
    {
        return AccountName;
    }

    public void setAccountName( String accountName )
    {
        AccountName = accountName;
    }

    public String getRegId()
    {
        return RegId;
    }

    public void setRegId( String regId )
    {
        RegId = regId;
    }

}
