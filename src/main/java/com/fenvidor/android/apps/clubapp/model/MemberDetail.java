package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

/**
 * Object representation of {@link MemberDetail} that represents a
 * Member of the Club.
 *
 * <p>Includes personal information about a user and can be used to display the
 * same.</p>
 */
public class MemberDetail {

     /**
      * Groups a member with related records. The constructor copies fields from the builder one by
      * one and does not check them, so any of them may be null.
      */
     private Member member;

    private Spouse spouse;

       private ArrayList<Children> children;

    private ArrayList<BusinessDetails> business_details;


    public MemberDetail(Builder builder) {

        // The references are stored directly. Spouse, children and business details kept here are
        // separate from the fields of the same name inside member, and nothing keeps the two in
        // sync.
        this.member = builder.member;
        this.spouse = builder.spouse;
        this.children = builder.children;
        this.business_details = builder.business_details;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public Spouse getSpouse() {
        return spouse;
    }

    public void setSpouse(Spouse spouse) {
        this.spouse = spouse;
    }

    public ArrayList<Children> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Children> children) {
        this.children = children;
    }

    public ArrayList<BusinessDetails> getBusiness_details() {
        return business_details;
    }

    public void setBusiness_details(ArrayList<BusinessDetails> business_details) {
        this.business_details = business_details;
    }


    /**
     * Uses Builder Pattern to create {@link MemberDetail} objects.
     *
     * <p>Alleviates the problem of having a large number of constructors with
     * varying combinations of arguments.</p>
     */
    public  static class Builder {
        private Member member;
        private Spouse spouse;
        private ArrayList<Children> children;
        private ArrayList<BusinessDetails> business_details;

        public Builder withMember(Member member) {
            this.member = member;
            return this;
        }

        public Builder withSpouse(Spouse spouse) {
            this.spouse = spouse;
            return this;
        }

        public Builder withChildren(ArrayList<Children> children) {
            this.children = children;
            return this;
        }

        public Builder withBusinessdetails(ArrayList<BusinessDetails> business_details) {
            this.business_details = business_details;
            return this;
        }

        /**
         * Each call returns a new MemberDetail. The list instances are shared with the builder and
         * with any other MemberDetail built from it.
         */
        public MemberDetail build() {
            return new MemberDetail(this);
        }

    }
}
