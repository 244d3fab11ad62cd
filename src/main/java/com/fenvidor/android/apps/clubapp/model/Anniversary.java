/*
 * Plain data holder for one anniversary entry: a member's and a spouse's name, mobile and photo,
 * plus the dom and curr_aday strings. Every field is a String that stays null until its setter
 * runs.
 */
package com.fenvidor.android.apps.clubapp.model;

public class Anniversary {
    private String mem_name;
    private String dom;
    private String sp_name;
    private String curr_aday;
    private String mem_mobile;
    private String sp_mobile;
    private String photo;
    private String sp_photo;

    public String getMem_name() {
        return mem_name;
    }

    public void setMem_name(String mem_name) {
        this.mem_name = mem_name;
    }

    public String getDom() {
        return dom;
    }

    public void setDom(String dom) {
        this.dom = dom;
    }

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public String getCurr_aday() {
        return curr_aday;
    }

    public void setCurr_aday(String curr_aday) {
        this.curr_aday = curr_aday;
    }

    public String getMem_mobile() {
        return mem_mobile;
    }

    public void setMem_mobile(String mem_mobile) {
        this.mem_mobile = mem_mobile;
    }

    public String getSp_mobile() {
        return sp_mobile;
    }

    public void setSp_mobile(String sp_mobile) {
        this.sp_mobile = sp_mobile;
    }

    /**
     * Returns the raw photo value as stored; no URL is built here, whereas
     * AnniversaryItem.getImage does build one.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSp_photo() {
        return sp_photo;
    }

    public void setSp_photo(String sp_photo) {
        this.sp_photo = sp_photo;
    }
}
