/*
 * Spouse holds twenty string fields. The constructor passes every builder value through
 * getEmptyStringForNulls, so a Spouse made from a Builder starts with no null field. An instance
 * filled reflectively without this constructor keeps whatever nulls it was given. After
 * construction, blobImage is the only field that can change, through setBlobImage. Both photo
 * getters read the same photo field: one returns the bare name, the other the full address.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

/**
 * The member's spouse, read from the server inside Member, MemberDetail and the offline dump, and
 * rebuilt from the local "spouse" table through the Builder. Builder input has null turned into "".
 *
 * <p>Unlike Member and Children, getPhoto() gives the download URL and getImage() the bare file
 * name, as OfflineFragment and SpouseActivity use them.</p>
 */
public class Spouse {

    /**
     * Identity and contact fields, each "" rather than null after the constructor; dob stays an
     * unparsed string.
     */
    private String id, mid, name, dob, business, mobile, email, facebook, twitter;

    private String bloodgroup, bbm_pin;

    /**
     * Office address lines, city, zip and phone, each copied as given.
     */
    private String off_add1, off_add2, off_add3, off_city, off_zip, off_phone;

    /**
     * photo is the file name both photo getters start from; blobImage is the one field with a
     * setter.
     */
    private String hobbies, photo, blobImage;

    /**
     * Public, so new Spouse(builder) works as well as builder.build(). With only withName("A")
     * set, name is "A" and the other nineteen fields are "".
     */
    public Spouse(Builder builder) {
        id = getEmptyStringForNulls(builder.id);
        mid = getEmptyStringForNulls(builder.mid);
        name = getEmptyStringForNulls(builder.name);
        dob = getEmptyStringForNulls(builder.dob);
        business = getEmptyStringForNulls(builder.business);
        mobile = getEmptyStringForNulls(builder.mobile);
        email = getEmptyStringForNulls(builder.email);
        facebook = getEmptyStringForNulls(builder.facebook);
        twitter = getEmptyStringForNulls(builder.twitter);
        bloodgroup = getEmptyStringForNulls(builder.bloodgroup);
        bbm_pin = getEmptyStringForNulls(builder.bbm_pin);
        off_add1 = getEmptyStringForNulls(builder.off_add1);
        off_add2 = getEmptyStringForNulls(builder.off_add2);
        off_add3 = getEmptyStringForNulls(builder.off_add3);
        off_city = getEmptyStringForNulls(builder.off_city);
        off_zip = getEmptyStringForNulls(builder.off_zip);
        off_phone = getEmptyStringForNulls(builder.off_phone);
        hobbies = getEmptyStringForNulls(builder.hobbies);
        photo = getEmptyStringForNulls(builder.photo);
        blobImage = getEmptyStringForNulls(builder.blobImage);
    }

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getDob() {
        return dob;
    }

    public String getBusiness() {
        return business;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getBloodgroup() {
        return bloodgroup;
    }

    public String getBbm_pin() {
        return bbm_pin;
    }

    public String getOff_add1() {
        return off_add1;
    }

    public String getOff_add2() {
        return off_add2;
    }

    public String getOff_add3() {
        return off_add3;
    }

    public String getOff_city() {
        return off_city;
    }

    public String getOff_zip() {
        return off_zip;
    }

    public String getOff_phone() {
        return off_phone;
    }

    public String getHobbies() {
        return hobbies;
    }

    /**
     * Builds "<backend image url>/members/<photo>", the address the photo is loaded from.
     */
    public String getPhoto() {
        // Uses the raw field, so with photo "" (no withPhoto call) the address ends in
        // "/members/".
        return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), photo);
    }

    /**
     * The photo's file name, under which OfflineFragment stores the downloaded copy.
     */
    public String getImage() {
        return photo;
    }

    public String getBlobImage() {
        return blobImage;
    }

    /**
     * Stores the value as given, without the constructor's null check, so setBlobImage(null) makes
     * getBlobImage return null.
     */
    public void setBlobImage(String blobImage) {
        this.blobImage = blobImage;
    }

    /**
     * Used only by the constructor; non-null values are kept as they are, blank ones such as " "
     * included.
     */
    private String getEmptyStringForNulls(String field) {
        return field == null ? "" : field;
    }

    /**
     * Every field left unset reaches Spouse as null and is turned into "" there.
     */
    public static class Builder {
        /**
         * Mirror Spouse's fields and start as null. Each with method overwrites one field and
         * returns this for chaining, so calling the same one twice keeps the last value.
         */
        private String id, mid, name, dob, business, mobile, email, facebook, twitter;
        private String bloodgroup, bbm_pin;
        private String off_add1, off_add2, off_add3, off_city, off_zip, off_phone;
        private String hobbies, photo, blobImage;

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

        public Builder withDob(String dob) {
            this.dob = dob;
            return this;
        }

        public Builder withBusiness(String business) {
            this.business = business;
            return this;
        }

        public Builder withMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder withFaceBook(String facebook) {
            this.facebook = facebook;
            return this;
        }

        public Builder withTwitter(String twitter) {
            this.twitter = twitter;
            return this;
        }

        public Builder withBloodGroup(String bloodgroup) {
            this.bloodgroup = bloodgroup;
            return this;
        }

        public Builder withBbmPin(String bbmPin) {
            this.bbm_pin = bbmPin;
            return this;
        }

        public Builder withOffAdd1(String offAdd1) {
            this.off_add1 = offAdd1;
            return this;
        }

        public Builder withOffAdd2(String offAdd2) {
            this.off_add2 = offAdd2;
            return this;
        }

        public Builder withOffAdd3(String offAdd3) {
            this.off_add3 = offAdd3;
            return this;
        }

        public Builder withOffCity(String offCity) {
            this.off_city = offCity;
            return this;
        }

        public Builder withOffZip(String offZip) {
            this.off_zip = offZip;
            return this;
        }

        public Builder withOffPhone(String offPhone) {
            this.off_phone = offPhone;
            return this;
        }

        public Builder withHobbies(String hobbies) {
            this.hobbies = hobbies;
            return this;
        }

        public Builder withPhoto(String photo) {
            this.photo = photo;
            return this;
        }

        public Builder withBlobImage(String blobImage) {
            this.blobImage = blobImage;
            return this;
        }

        /**
         * Each call makes a new Spouse from the current values, so the Builder can be reused, and
         * later with calls do not change a Spouse already built.
         */
        public Spouse build() {
            return new Spouse(this);
        }
    }
}
