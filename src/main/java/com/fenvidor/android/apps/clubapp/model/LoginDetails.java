/*
 * Holds a login's member id and login name, fixed at construction: Builder collects both through
 * chained calls, and build passes the builder to the constructor, which copies them.
 */
package com.fenvidor.android.apps.clubapp.model;

public class LoginDetails
{
    private String mid;

    private String loginname;

    /**
     * Public, so it can also be called directly with any Builder; unset builder fields arrive as
     * null.
     */
    public LoginDetails( Builder builder )
    {
        this.mid = builder.mid;
        this.loginname = builder.loginname;
    }

    public String getMid()
    {
        return mid;
    }

    public String getLoginname()
    {
        return loginname;
    }

    public static class Builder
    {
        private String mid;
        private String loginname;

        public Builder withMid( String mid )
        {
            this.mid = mid;
            return this;
        }

        public Builder withLoginName( String loginname )
        {
            this.loginname = loginname;
            return this;
        }

        public LoginDetails build()
        {
            return new LoginDetails( this );
        }

    }
}
