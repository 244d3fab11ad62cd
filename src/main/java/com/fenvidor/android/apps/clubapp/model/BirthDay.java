/*
 * Read-only holder of a member's name, mobile number, photo file name and dob, filled by field
 * because it has no setters; dob stays as unparsed text.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One member's birthday, like Anniversary; photo is a file name under members.
 */
public class BirthDay {

    private String mem_name;
    private String mem_mobile;
    private String photo;
    private String dob;

    public String getMem_name() {
        return mem_name;
    }

    public String getMem_mobile() {
        return mem_mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDob() {
        return dob;
    }
}
