/*
 * Holds one hall booking record as string fields with matching getters and setters, with no
 * parsing, checking or derived values. Field declarations are interleaved with the accessors, so
 * hallname, noofpeople, noofhours and mobileno sit below the others.
 */
package com.fenvidor.android.apps.clubapp.model;

public class HallBookingHistory
{
    private String id;

    private String mid;

    /**
     * The rate is kept as text too, so any arithmetic with it or with the hour count needs parsing
     * by the caller.
     */
    private String rate;

    /**
     * Start and end times are kept as strings; nothing here parses them or checks that the end
     * follows the start.
     */
    private String startdatetime;

    private String enddatetime;

    private String comments;

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public String getRate()
    {
        return rate;
    }

    public void setRate( String rate )
    {
        this.rate = rate;
    }

    public String getHallname()
    {
        return hallname;
    }

    public void setHallname( String hallname )
    {
        this.hallname = hallname;
    }

    private String hallname;

    public String getNoofpeople()
    {
        return noofpeople;
    }

    public void setNoofpeople( String noofpeople )
    {
        this.noofpeople = noofpeople;
    }

    /**
     * A count stored as a string; an empty or non-numeric value passes through unchanged.
     */
    private String noofpeople;

    public String getStartdatetime()
    {
        return startdatetime;
    }

    public void setStartdatetime( String startdatetime )
    {
        this.startdatetime = startdatetime;
    }

    public String getMid()
    {
        return mid;
    }

    public void setMid( String mid )
    {
        this.mid = mid;
    }

    public String getEnddatetime()
    {
        return enddatetime;
    }

    public void setEnddatetime( String enddatetime )
    {
        this.enddatetime = enddatetime;
    }

 

    public String getComments()
    {
        return comments;
    }

    public void setComments( String comments )
    {
        this.comments = comments;
    }

    private String noofhours;

    private String mobileno;

    public String getNoofhours()
    {
        return noofhours;
    }

    public void setNoofhours( String noofhours )
    {
        this.noofhours = noofhours;
    }

    public String getMobileno()
    {
        return mobileno;
    }

    public void setMobileno( String mobileno )
    {
        this.mobileno = mobileno;
    }

}
