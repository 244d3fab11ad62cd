/*
 * Carries one event's details as a mutable bean, with every field set and read through its own
 * accessor pair and getInvitation as the only derived value. That method joins the application's
 * backend image base, an events directory built from the id and lowercased name, and the stored
 * invitation name into one URL.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

public class EventFeedbackModel
{

    private String id;

    private String name;

    private String eventdate;

    private String summary;

    private String location;

    private String facebook;

    /**
     * Holds only the file name; setInvitation stores the raw name, and the full URL comes from
     * getInvitation.
     */
    private String invitation;

    private String showrsvp;

    private String videolink;

    private String showmember;

    private String showspouse;

    private String showchild;

    private String showguest;

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getEventdate()
    {
        return eventdate;
    }

    public void setEventdate( String eventdate )
    {
        this.eventdate = eventdate;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary( String summary )
    {
        this.summary = summary;
    }

    /**
     * Unlike Event, the invitation name is appended exactly as stored, not lowercased or
     * underscored, and a null invitation is formatted as the text null. Example: base B, id 3,
     * name Gala Night and invitation Card.png give B/events/3_gala_night/Card.png. The URL is
     * printed to standard output on each call.
     */
    public String getInvitation()
    {
        String str = String.format( "%s/%s/%s",
                ClubAppApplication.getInstance()
                        .getBackendImageUrl(),
                getImageDirectoryName(),
                invitation );

        System.out.println( "This is the url " + str );

        return str;
    }

    /**
     * Requires a non-null name, which is lowercased with each space turned into an underscore; a
     * null id is formatted as the text null.
     */
    private String getImageDirectoryName()
    {
        return String.format( "events/%s_%s",
                id,
                name.toLowerCase()
                        .replace( " ",
                                "_" ) );
    }

    public void setInvitation( String invitation )
    {
        this.invitation = invitation;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation( String location )
    {
        this.location = location;
    }

    public String getFacebook()
    {
        return facebook;
    }

    public void setFacebook( String facebook )
    {
        this.facebook = facebook;
    }

    public String getShowrsvp()
    {
        return showrsvp;
    }

    public void setShowrsvp( String showrsvp )
    {
        this.showrsvp = showrsvp;
    }

    public String getShowmember()
    {
        return showmember;
    }

    public void setShowmember( String showmember )
    {
        this.showmember = showmember;
    }

    public String getShowspouse()
    {
        return showspouse;
    }

    public void setShowspouse( String showspouse )
    {
        this.showspouse = showspouse;
    }

    public String getShowchild()
    {
        return showchild;
    }

    public void setShowchild( String showchild )
    {
        this.showchild = showchild;
    }

    public String getShowguest()
    {
        return showguest;
    }

    public void setShowguest( String showguest )
    {
        this.showguest = showguest;
    }

    public String getVideolink()
    {
        return videolink;
    }

    public void setVideolink( String videolink )
    {
        this.videolink = videolink;
    }

}
