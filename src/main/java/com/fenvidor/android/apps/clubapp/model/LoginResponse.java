/*
 * Represents a login result whose status, member, spouse, children and member type come from the
 * nested Builder, while the response text, products and business details are filled only through
 * setters. build passes the builder to the constructor, which copies those five values once, and
 * they have getters but no setters afterward.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

public class LoginResponse
{
    /**
     * Defaults to 0 when the builder never set it, as for any int field.
     */
    private int status;
    private Member member;
    private List<Children> children;
    private Member spouse;
    private String memberType;
    private List<ProductDetails> products;
    private BusinessDetails business;

    private String Response;

    public String getResponse()
    {
        return Response;
    }

    public void setResponse( String response )
    {
        Response = response;
    }

    /**
     * Copies only the five builder values; Response, products and business start null until their
     * setters run.
     */
    public LoginResponse( Builder builder )
    {
        this.status = builder.status;
        this.member = builder.member;
        this.children = builder.children;
        this.spouse = builder.spouse;
        this.memberType = builder.memberType;
    }

    public int getStatus()
    {
        return status;
    }

    public Member getMember()
    {
        return member;
    }

    public List<Children> getChildren()
    {
        return children;
    }

    public Member getSpouse()
    {
        return spouse;
    }

    public String getMemberType()
    {
        return memberType;
    }

    /**
     * Each with call overwrites one value and returns the same builder, so calls chain in any
     * order, and calling build again yields a new response from the current values.
     */
    public static class Builder
    {
        private String memberType;

        private int status;

        private Member member;

        private List<Children> children;

        private Member spouse;

        public Builder withStatus( int status )
        {
            this.status = status;
            return this;
        }

        public Builder withMember( Member member )
        {
            this.member = member;
            return this;
        }

        public Builder withChildren( List<Children> children )
        {
            this.children = children;
            return this;
        }

        public Builder withSpouse( Member spouse )
        {
            this.spouse = spouse;
            return this;
        }

        public Builder withMemberType( String memberType )
        {
            this.memberType = memberType;
            return this;
        }

        public LoginResponse build()
        {
            return new LoginResponse( this );
        }

    }

    public List<ProductDetails> getProducts()
    {
        return products;
    }

    public void setProducts( List<ProductDetails> products )
    {
        this.products = products;
    }

    public BusinessDetails getBusiness()
    {
        return business;
    }

    public void setBusiness( BusinessDetails business )
    {
        this.business = business;
    }
}
