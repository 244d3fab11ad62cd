/*
 * Holds one club member's profile, mostly as string fields, built through the nested Builder: its
 * chained with-methods fill builder fields, and build() passes the builder to the Member
 * constructor. The constructor copies each builder field across and turns every null string into
 * an empty string via getEmptyStringForNulls. Address, Spouse and list fields are copied as
 * references and may stay null. Equality and hashing use only id and name, while getImage and
 * getBitmapImage derive display data: an image URL built from the application's backend base, and
 * a Bitmap decoded from a Base64 string.
 */
package com.fenvidor.android.apps.clubapp.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

import java.util.ArrayList;

/**
 * Object representation of {@link Member} that represents a
 * Member of the Club.
 *
 * <p>Includes personal information about a user and can be used to display the
 * same.</p>
 */
public class Member {

    /**
     * After construction these and the other builder-supplied strings hold an empty string rather
     * than null, because the constructor routes each one through getEmptyStringForNulls.
     */
    private String id, mid, name, dob, dom, post, business;

    private String mobile, email, facebook, twitter, website, bloodgroup;

    private String  bbm_pin;

    /**
     * Kept separately from the flattened res_ strings below: the constructor copies both from the
     * builder without deriving one from the other, so the two can disagree, and this one may be
     * null.
     */
    private Address homeAddress;

    private String res_add1, res_add2, res_add3, res_city, res_zip, res_phone;

    /**
     * Same split as the home address: this object and the off_ strings are filled independently,
     * and this one may be null.
     */
    private Address officeAddress;

    private String off_add1, off_add2, off_add3, off_city, off_zip, off_phone;

    /**
     * File name appended to the backend image base by getImage; it is empty, not null, when the
     * builder had none.
     */
    private String photo;

    /**
     * Neither the constructor nor any setter in this class assigns these, so for a Builder-built
     * Member getMemberType and getMemberName return null.
     */
    private String memberType, membername;

    /**
     * The constructor does not fill this either, so it starts null until setMem_type is called.
     */
    private String     mem_type;
    private String        profcategory;
    private String        hobbies;
    private String        business_det;
    private String        fathersname;
    private String        mem_vat;
    private String        mem_tin;

    private String        extra_column1;
    private String        extra_column2;
    private String        extra_column3;
    private String  logo;

    /**
     * blobImage is stored as given; getBitmapImage does not read it but decodes whatever string is
     * passed in.
     */
    private  String blobImage,club_code;
    /**
     * Spouse and the two lists come straight from the builder as references, so they may be null,
     * and changes made to the same list objects through the builder afterwards show up here.
     */
    private Spouse spouse;
    private ArrayList<Children> children;
    private ArrayList<BusinessDetails> business_details;

    /**
     * The transient modifier keeps this out of Java serialization and out of any serializer that
     * honours the modifier.
     */
    transient private String password;

    public String getId() {
        return this.id;
    }

    /**
     * Returns an upper-cased copy on each call, using the default locale, while the stored name
     * keeps its case. equals, hashCode and toString use the stored form, so a member stored as
     * "ann" displays as "ANN" but does not equal a member with the same id stored as "ANN".
     */
    public String getName() {
        return this.name.toUpperCase();
    }

    public String getDob() {
        return this.dob;
    }

    public String getDom() {
        return this.dom;
    }

    public String getPost() {
        return this.post;
    }

    public String getBusiness() {
        return this.business;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFacebook() {
        return this.facebook;
    }

    public String getTwitter() {
        return this.twitter;
    }

    public String getWebsite() {
        return this.website;
    }

    public String getBloodGroup() {
        return this.bloodgroup;
    }

    public String getBbmPin() {
        return this.bbm_pin;
    }

    public Address getHomeAddress() {
        return this.homeAddress;
    }

    public String getRes_add1(){
        return this.res_add1;
    }

    public String getRes_add2(){
        return this.res_add2;
    }

    public String getRes_add3(){
        return this.res_add3;
    }

    public String getRes_city(){
        return this.res_city;
    }

    public String getRes_zip(){
        return this.res_zip;
    }

    public String getRes_phone(){
        return this.res_phone;
    }

    public Address getOfficeAddress() {
        return this.officeAddress;
    }

    public String getOff_add1(){
        return this.off_add1;
    }

    public String getOff_add2(){
        return this.off_add2;
    }

    public String getOff_add3(){
        return this.off_add3;
    }

    public String getOff_city(){
        return this.off_city;
    }

    public String getOff_zip(){
        return this.off_zip;
    }

    public String getOff_phone(){
        return this.off_phone;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getMemberName() {
        return membername;
    }

    /**
     * Joins the application-wide backend image base, a members segment and photo: base B with
     * photo p.jpg gives B/members/p.jpg, and an empty photo yields a URL ending in /members/. The
     * base is read from the application singleton on every call.
     */
    public String getImage() {
         return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), this.photo);
    }

    /**
     * Decodes the argument, not the blobImage field, first from Base64 and then into a Bitmap.
     * Malformed Base64 throws IllegalArgumentException, which the catch absorbs, so bad input
     * returns null; BitmapFactory also returns null when the bytes are not a decodable image.
     */
    public Bitmap getBitmapImage(String blobImage) {
        Bitmap bm = null;
        try {
            byte[] encodeByte = Base64.decode(blobImage, Base64.DEFAULT);
            bm = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

        } catch (Exception e) {
            e.getMessage();

        }
        return bm;
    }

    /**
     * Constructs {@link Member} instance from a {@link com.fenvidor.android.apps.clubapp.model.Member.Builder} instance.
     *
     * @param builder instance used to construct {@link Member}
     */
    public Member(Builder builder) {
        // Null checks happen here rather than in the builder, so any with-call may be skipped: a
        // builder given only withId("7") yields id "7", name "" and email "".
        this.id = getEmptyStringForNulls(builder.id);
        this.mid = getEmptyStringForNulls(builder.mid);
        this.name = getEmptyStringForNulls(builder.name);
        this.dob = getEmptyStringForNulls(builder.dob);
        this.dom = getEmptyStringForNulls(builder.dom);
        this.post = getEmptyStringForNulls(builder.post);
        this.business = getEmptyStringForNulls(builder.business);
        this.mobile = getEmptyStringForNulls(builder.mobile);
        this.email = getEmptyStringForNulls(builder.email);
        this.bbm_pin = getEmptyStringForNulls(builder.bbmPin);
        this.facebook = getEmptyStringForNulls(builder.facebook);
        this.twitter = getEmptyStringForNulls(builder.twitter);
        this.website = getEmptyStringForNulls(builder.website);
        this.bloodgroup = getEmptyStringForNulls(builder.bloodgroup);
        // Object fields are not defaulted, so a builder that never called withHomeAddress leaves
        // this null, unlike the res_ strings.
        this.homeAddress = builder.homeAddress;
        this.res_add1 = getEmptyStringForNulls(builder.res_add1);
        this.res_add2 = getEmptyStringForNulls(builder.res_add2);
        this.res_add3 = getEmptyStringForNulls(builder.res_add3);
        this.res_city = getEmptyStringForNulls(builder.res_city);
        this.res_zip = getEmptyStringForNulls(builder.res_zip);
        this.res_phone = getEmptyStringForNulls(builder.res_phone);
        this.officeAddress = builder.officeAddress;
        this.off_add1 = getEmptyStringForNulls(builder.off_add1);
        this.off_add2 = getEmptyStringForNulls(builder.off_add2);
        this.off_add3 = getEmptyStringForNulls(builder.off_add3);
        this.off_city = getEmptyStringForNulls(builder.off_city);
        this.off_zip = getEmptyStringForNulls(builder.off_zip);
        this.off_phone = getEmptyStringForNulls(builder.off_phone);
        // Goes through the setter rather than a direct assignment; the value passed is already
        // defaulted to an empty string.
        setPhoto(getEmptyStringForNulls(builder.photo));
        this.profcategory = getEmptyStringForNulls(builder.profcategory);
        this.hobbies = getEmptyStringForNulls(builder.hobbies);
        this.business_det = getEmptyStringForNulls(builder.business_det);
        this.fathersname =getEmptyStringForNulls(builder.fathersname);
        this.mem_vat =getEmptyStringForNulls(builder.mem_vat);
        this.mem_tin =getEmptyStringForNulls(builder.mem_tin);
        this.extra_column1 =getEmptyStringForNulls(builder.extra_column1);
        this.extra_column2 =getEmptyStringForNulls(builder.extra_column2);
        this.extra_column3 =getEmptyStringForNulls(builder.extra_column3);
        this.logo =getEmptyStringForNulls(builder.logo);

        this.blobImage =getEmptyStringForNulls(builder.blobImage);
        this.club_code =getEmptyStringForNulls(builder.club_code);
        // Shared references: the Member and the builder point at the same Spouse and list objects.
        this.spouse = builder.spouse;
        this.children = builder.children;
        setBusiness_details(builder.business_details);

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain Member, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Member member = (Member) o;

        // Only id and name decide equality, and name is compared case-sensitively in its stored
        // form, so two members with the same id and name but different emails are equal. On
        // Builder-built objects these calls cannot throw, because both fields were defaulted to
        // empty strings.
        if (!id.equals(member.id)) {
            return false;
        }

        return name.equals(member.name);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals uses, so equal members hash alike. For example, id
        // "7" (hash 55) and name "Ann" (hash 65985) give 31*55 + 65985 = 67690.
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Uses the stored name, not the upper-cased getName, so the output keeps the original
        // case; an empty name and email print as "Member Name  with email ".
        return String.format("Member Name %s with email %s", name, email);
    }

    /**
     * Uses Builder Pattern to create {@link Member} objects.
     *
     * <p>Alleviates the problem of having a large number of constructors with
     * varying combinations of arguments.</p>
     */
    public static class Builder {
        /**
         * Builder fields mirror Member's but start null and stay null unless the matching
         * with-method runs; no defaulting happens until build().
         */
        private String id, mid, name, dob, dom, post, business;

        private String mobile, email, facebook, twitter, website, bloodgroup;

        /**
         * Named bbmPin here; the constructor copies it into Member's bbm_pin.
         */
        private String  bbmPin;

        private Address homeAddress;

        private String res_add1, res_add2, res_add3, res_city, res_zip, res_phone;

        private Address officeAddress;

        private String off_add1, off_add2, off_add3, off_city, off_zip, off_phone;

        private String photo;

        private String     profcategory;
        private String        hobbies;
        private String        business_det;
        private String        fathersname;
        private String        mem_vat;
        private String        mem_tin;

        private String        extra_column1;
        private String        extra_column2;
        private String        extra_column3;
        private String  logo;

        private  String blobImage;
        private String club_code;
        private Spouse spouse;
        private ArrayList<Children> children;
        private ArrayList<BusinessDetails> business_details;

        /**
         * Each with-method stores its argument unchecked, null included, and returns this so calls
         * chain; calling the same method twice keeps the last value.
         */
        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withPost(String post) {
            this.post = post;
            return this;
        }

        public Builder withDob(String dob) {
            this.dob = dob;
            return this;
        }

        public Builder withDom(String dom) {
            this.dom = dom;
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder withBusiness(String business) {
            this.business = business;
            return this;
        }

        public Builder withFacebookId(String facebookId) {
            this.facebook = facebookId;
            return this;
        }

        public Builder withTwitterId(String twitterId) {
            this.twitter = twitterId;
            return this;
        }

        public Builder withWebsite(String website) {
            this.website = website;
            return this;
        }

        public Builder withMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder withBloodGroup(String bloodGroup) {
            this.bloodgroup = bloodGroup;
            return this;
        }

        public Builder withBbmPin(String bbmPin) {
            this.bbmPin = bbmPin;
            return this;
        }

        /**
         * Stores the Address object itself; the res_ methods below are separate, and neither fills
         * the other.
         */
        public Builder withHomeAddress(Address homeAddre) {
            this.homeAddress = homeAddre;
            return this;
        }

        public Builder withres_add1(String res_add1) {
            this.res_add1 = res_add1;
            return this;
        }

        public Builder withres_add2(String res_add2) {
            this.res_add2 = res_add2;
            return this;
        }

        public Builder withres_add3(String res_add3) {
            this.res_add3 = res_add3;
            return this;
        }

        public Builder withres_city(String res_city) {
            this.res_city = res_city;
            return this;
        }

        public Builder withres_zip(String res_zip) {
            this.res_zip = res_zip;
            return this;
        }

        public Builder withres_phone(String res_phone) {
            this.res_phone = res_phone;
            return this;
        }

        public Builder withOfficeAddress(Address officeAddres) {
            this.officeAddress = officeAddres;
            return this;
        }

        public Builder withoff_add1(String off_add1) {
            this.off_add1 = off_add1;
            return this;
        }

        public Builder withoff_add2(String off_add2) {
            this.off_add2 = off_add2;
            return this;
        }

        public Builder withoff_add3(String off_add3) {
            this.off_add3 = off_add3;
            return this;
        }

        public Builder withoff_city(String off_city) {
            this.off_city = off_city;
            return this;
        }

        public Builder withoff_zip(String off_zip) {
            this.off_zip = off_zip;
            return this;
        }

        public Builder withoff_phone(String off_phone) {
            this.off_phone = off_phone;
            return this;
        }

        public Builder withPhoto(String photo) {
            this.photo = photo;
            return this;
        }

        public Builder withprofcategory(String profcategory) {
            this.profcategory = profcategory;
            return this;
        }

        public Builder withhobbies(String hobbies) {
            this.hobbies = hobbies;
            return this;
        }

        public Builder withbusiness_det(String business_det) {
            this.business_det = business_det;
            return this;
        }

        public Builder withfathersname(String fathersname) {
            this.fathersname = fathersname;
            return this;
        }

        public Builder withmem_vat(String mem_vat) {
            this.mem_vat = mem_vat;
            return this;
        }

        public Builder withmem_tin(String mem_tin) {
            this.mem_tin = mem_tin;
            return this;
        }

        public Builder withExtraColumn1(String extra_column1) {
            this.extra_column1 = extra_column1;
            return this;
        }

        public Builder withExtraColumn2(String extra_column2) {
            this.extra_column2 = extra_column2;
            return this;
        }

        public Builder withExtraColumn3(String extra_column3) {
            this.extra_column3 = extra_column3;
            return this;
        }
        public Builder withlogo(String logo) {
            this.logo = logo;
            return this;
        }
        public Builder withblobImage(String blobImage) {
            this.blobImage = blobImage;
            return this;
        }
        public Builder withClubCode(String club_code) {
            this.club_code = club_code;
            return this;
        }

        public Builder withSpouse(Spouse spouse) {
            this.spouse = spouse;
            return this;
        }

        /**
         * Stores the list reference without copying, and build() passes that same reference on.
         */
        public Builder withChildren(ArrayList<Children> children) {
            this.children = children;
            return this;
        }

        public Builder withBusinessdetails(ArrayList<BusinessDetails> business_details) {
            this.business_details = business_details;
            return this;
        }

        /**
         * Each call creates a new Member from the builder's current values, so one builder can
         * produce several members that share any Address, Spouse or list objects set on it.
         */
        public Member build() {
            return new Member(this);
        }

    }

    public String getMem_type() {
        return mem_type;
    }

    /**
     * The only way to set mem_type, since neither the constructor nor the Builder carries it.
     */
    public void setMem_type(String mem_type) {
        this.mem_type = mem_type;
    }

    public String getBlobImage() {
        return blobImage;
    }

    /**
     * Stores the value as given, null included: the empty-string default applies only in the
     * constructor, and getBitmapImage still does not read this field.
     */
    public void setBlobImage(String blobImage) {
        this.blobImage = blobImage;
    }

    public String getProfcategory() {
        return profcategory;
    }

    public void setProfcategory(String profcategory) {
        this.profcategory = profcategory;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getFathersname() {
        return fathersname;
    }

    public void setFathersname(String fathersname) {
        this.fathersname = fathersname;
    }

    public String getMem_vat() {
        return mem_vat;
    }

    public void setMem_vat(String mem_vat) {
        this.mem_vat = mem_vat;
    }

    public String getMem_tin() {
        return mem_tin;
    }

    public void setMem_tin(String mem_tin) {
        this.mem_tin = mem_tin;
    }

    public String getBusiness_det() {
        return business_det;
    }

    public void setBusiness_det(String business_det) {
        this.business_det = business_det;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Spouse getSpouse() {
        return spouse;
    }

    public void setSpouse(Spouse spouse) {
        this.spouse = spouse;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this member's children.
     */
    public ArrayList<Children> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Children> children) {
        this.children = children;
    }

    public String getExtra_column1() {
        return extra_column1;
    }

    public void setExtra_column1(String extra_column1) {
        this.extra_column1 = extra_column1;
    }

    public String getExtra_column2() {
        return extra_column2;
    }

    public void setExtra_column2(String extra_column2) {
        this.extra_column2 = extra_column2;
    }

    public String getExtra_column3() {
        return extra_column3;
    }

    public void setExtra_column3(String extra_column3) {
        this.extra_column3 = extra_column3;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * The constructor calls this with an already-defaulted value, but a later direct call can
     * store null, after which getImage formats it as the text "null".
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public ArrayList<BusinessDetails> getBusiness_details() {
        return business_details;
    }

    /**
     * The constructor calls this with the builder's list reference, which may be null.
     */
    public void setBusiness_details(ArrayList<BusinessDetails> business_details) {
        this.business_details = business_details;
    }

    public String getClub_code() {
        return club_code;
    }

    public void setClub_code(String club_code) {
        this.club_code = club_code;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged, including a value that
     * is already empty or blank; every builder string passes through here.
     */
    private String getEmptyStringForNulls(String s) {
        return (null == s)? "" : s;
    }
}
