/*
 * Holds one hotel booking record as string fields, each with a plain getter and setter and no
 * derived values or checks. Stay dates, room, guest and day counts and the rate are all text, so
 * callers parse them before comparing or computing with them.
 */
package com.fenvidor.android.apps.clubapp.model;

public class HotelBookingHistory
{

    private String id;

    private String mid;

    /**
     * Check-in and check-out are independent strings; nothing here requires check-out to come
     * after check-in or ties them to noofdays.
     */
    private String checkin;

    private String checkout;

    /**
     * Room, adult and child counts are strings, and a null, empty or non-numeric value is stored
     * and returned unchanged.
     */
    private String noofrooms;

    private String noofadults;

    private String noofchild;

    /**
     * The only field here with an underscore, and its accessors keep that name as getHotel_group
     * and setHotel_group.
     */
    private String hotel_group;

    private String rate;

    private String hotelname;

    private String mobileno;

    private String comments;

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public String getCheckin()
    {
        return checkin;
    }

    public void setCheckin( String checkin )
    {
        this.checkin = checkin;
    }

    public String getRate()
    {
        return rate;
    }

    public void setRate( String rate )
    {
        this.rate = rate;
    }

    public String getNoofchild()
    {
        return noofchild;
    }

    public void setNoofchild( String noofchild )
    {
        this.noofchild = noofchild;
    }

    public String getHotel_group()
    {
        return hotel_group;
    }

    public void setHotel_group( String hotel_group )
    {
        this.hotel_group = hotel_group;
    }

    public String getNoofadults()
    {
        return noofadults;
    }

    public void setNoofadults( String noofadults )
    {
        this.noofadults = noofadults;
    }

    public String getNoofrooms()
    {
        return noofrooms;
    }

    public void setNoofrooms( String noofrooms )
    {
        this.noofrooms = noofrooms;
    }

    public String getMid()
    {
        return mid;
    }

    public void setMid( String mid )
    {
        this.mid = mid;
    }

    public String getCheckout()
    {
        return checkout;
    }

    public void setCheckout( String checkout )
    {
        this.checkout = checkout;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments( String comments )
    {
        this.comments = comments;
    }

    public String getHotelname()
    {
        return hotelname;
    }

    public void setHotelname( String hotelname )
    {
        this.hotelname = hotelname;
    }

    public String getMobileno()
    {
        return mobileno;
    }

    public void setMobileno( String mobileno )
    {
        this.mobileno = mobileno;
    }

    /**
     * Declared after the other accessors but kept the same way; it is stored as given, not
     * computed from the check-in and check-out values.
     */
    private String noofdays;

    public String getNoofdays()
    {
        return noofdays;
    }

    public void setNoofdays( String noofdays )
    {
        this.noofdays = noofdays;
    }

}
