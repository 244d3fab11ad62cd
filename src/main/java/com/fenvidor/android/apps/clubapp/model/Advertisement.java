/*
 * Holds the ad payload: the ad_details and ad_fullpage lists of AdvertisementDetails, plus a
 * nested pair of birthday and anniversary counts.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

public class Advertisement {
    private ArrayList<AdvertisementDetails> ad_details;
    private ArrayList<AdvertisementDetails> ad_fullpage;

    private CelebrationCount celebration;

    /**
     * Plain pair of int counts, both 0 until set.
     */
    public static class CelebrationCount {
        private int bday;
        private int aniv;

        public int getBday() {
            return bday;
        }

        public void setBday(int bday) {
            this.bday = bday;
        }

        public int getAniv() {
            return aniv;
        }

        public void setAniv(int aniv) {
            this.aniv = aniv;
        }
    }

    /**
     * Copies only the two list references from the builder, so celebration stays null until
     * setCelebration is called.
     */
    public Advertisement(Builder builder) {
        ad_details = builder.ad_details;
        ad_fullpage = builder.ad_fullpage;
    }

    public ArrayList<AdvertisementDetails> getAd_details() {
        return ad_details;
    }

    public void setAd_details(ArrayList<AdvertisementDetails> ad_details) {
        this.ad_details = ad_details;
    }

    public ArrayList<AdvertisementDetails> getAd_fullpage() {
        return ad_fullpage;
    }

    public void setAd_fullpage(ArrayList<AdvertisementDetails> ad_fullpage) {
        this.ad_fullpage = ad_fullpage;
    }

    public CelebrationCount getCelebration() {
        return celebration;
    }

    public void setCelebration(CelebrationCount celebration) {
        this.celebration = celebration;
    }

    /**
     * Each with-method stores the list reference and returns the same builder for chaining; a list
     * that was never set stays null in the built object.
     */
    public static class Builder {
        private ArrayList<AdvertisementDetails> ad_details;
        private ArrayList<AdvertisementDetails> ad_fullpage;

        public Builder withAdDetails(ArrayList<AdvertisementDetails> ad_details) {
            this.ad_details = ad_details;
            return this;
        }

        public Builder withAdFullPage(ArrayList<AdvertisementDetails> ad_fullpage) {
            this.ad_fullpage = ad_fullpage;
            return this;
        }

        public Advertisement build() {
            return new Advertisement(this);
        }
    }
}
