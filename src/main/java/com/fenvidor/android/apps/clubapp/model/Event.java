/*
 * Describes one event, built through the nested Builder for its core fields and completed through
 * setters for the rest. Builder collects values with chained with calls, and build hands the
 * builder to the private constructor, which copies them once. After that, the only core field with
 * a setter is videolink. getInvitation turns the stored invitation file name into a full image URL
 * from the application's backend image base, an events directory named from id and name, and the
 * lowercased file name.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

public class Event
{

    private String id;
    private String name;
    private String eventdate;
    private String summary;
    private String location;
    private String facebook;
    private String invitation;
    private String showrsvp;
    private String videolink;
    private String showmember;
    private String showspouse;
    private String showchild;
    private String showguest;
    private String payment;
    private String amount;
    private String totticket;
    private String evt_attendance;

    /**
     * Copies only the nine fields the Builder holds; showmember, showspouse, showchild, showguest,
     * payment, amount, totticket and evt_attendance stay null until their setters are called.
     */
    private Event( Builder builder )
    {
        this.id = builder.id;
        this.name = builder.name;
        this.eventdate = builder.eventDate;
        this.summary = builder.summary;
        this.location = builder.location;
        this.facebook = builder.facebook;
        this.invitation = builder.invitation;
        this.showrsvp = builder.showrsvp;
        this.videolink = builder.videolink;

    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getEventdate()
    {
        return eventdate;
    }

    public String getSummary()
    {
        return summary;
    }

    public String getLocation()
    {
        return location;
    }

    public String getFacebook()
    {
        return facebook;
    }

    public String getShowrsvp()
    {
        return showrsvp;
    }

    /**
     * Needs a non-null invitation and name, since both are lowercased. Example: base B, id 7, name
     * Annual Day and invitation Main Card.JPG give B/events/7_annual_day/main_card.jpg. Each
     * single space becomes one underscore, so two spaces give two. The URL is also printed to
     * standard output on every call.
     */
    public String getInvitation()
    {
        final String eventUrl = String.format( "%s/%s/%s",
                ClubAppApplication.getInstance()
                        .getBackendImageUrl(),
                getImageDirectoryName(),
                invitation.toLowerCase()
                        .replace( " ",
                                "_" ) );

        System.out.println( "This is the url " + eventUrl );

        return eventUrl;
    }

    /**
     * Used only by getInvitation; the id goes in as given, and only the name is lowercased and has
     * its spaces turned into underscores.
     */
    private String getImageDirectoryName()
    {
        return String.format( "events/%s_%s",
                id,
                name.toLowerCase()
                        .replace( " ",
                                "_" ) );
    }

    public String getVideolink()
    {
        return videolink;
    }

    public void setVideolink( String videolink )
    {
        this.videolink = videolink;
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

    public String getPayment()
    {
        return payment;
    }

    public void setPayment( String payment )
    {
        this.payment = payment;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount( String amount )
    {
        this.amount = amount;
    }

    public String getTotticket()
    {
        return totticket;
    }

    public void setTotticket( String totticket )
    {
        this.totticket = totticket;
    }

    public String getEvt_attendance()
    {
        return evt_attendance;
    }

    public void setEvt_attendance( String evt_attendance )
    {
        this.evt_attendance = evt_attendance;
    }

    /**
     * Mutable and reusable: each with call overwrites one field and returns the same builder, and
     * every build call creates a new Event from the values held at that moment, with unset fields
     * reaching the event as null.
     */
    public static class Builder
    {
        private String id;
        private String name;
        /**
         * Named eventDate here but copied into the event's eventdate field.
         */
        private String eventDate;
        private String summary;
        private String location;
        private String facebook;
        private String invitation;
        private String showrsvp;
        private String videolink;

        public Builder withName( String name )
        {
            this.name = name;
            return this;
        }

        public Builder withId( String id )
        {
            this.id = id;
            return this;
        }

        public Builder withEventDate( String eventDate )
        {
            this.eventDate = eventDate;
            return this;
        }

        public Builder withLocation( String location )
        {
            this.location = location;
            return this;
        }

        public Builder withSummary( String summary )
        {
            this.summary = summary;
            return this;
        }

        public Builder withFacebook( String facebook )
        {
            this.facebook = facebook;
            return this;
        }

        public Builder withInvitation( String invitation )
        {
            this.invitation = invitation;
            return this;
        }

        public Builder withVideolink( String videolink )
        {
            this.videolink = videolink;
            return this;
        }

        public Event build()
        {
            return new Event( this );
        }
    }
}
