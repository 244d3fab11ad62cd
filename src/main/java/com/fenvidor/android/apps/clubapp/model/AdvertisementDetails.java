/*
 * Describes one advertisement as strings and is created through a chained Builder, whose values
 * the constructor copies with every null turned into an empty string. Beyond plain access, it
 * derives a photo URL from the stored image name and the application's backend URL. It also
 * decodes a Base64 string into a Bitmap.
 */
package com.fenvidor.android.apps.clubapp.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

public class AdvertisementDetails {
    private String id;
    private String name;
    private String ad_screen;
    private String image;
    private String linkout;
    private String mobileno;
    private String blobImage;

    public static class Builder {
        private String id;
        private String name;
        private String ad_screen;
        private String image;
        private String linkout;
        private String mobileno;
        private String blobImage;

        public Builder withId(String id) {
            this.id = id;
            return this;
        }
        public Builder withName(String name) {
            this.name = name;
            return this;
        }
        public Builder withAdScreen(String ad_screen) {
            this.ad_screen = ad_screen;
            return this;
        }
        public Builder withImage(String image) {
            this.image = image;
            return this;
        }
        public Builder withLinkOut(String linkout) {
            this.linkout = linkout;
            return this;
        }
        public Builder withMobile(String mobileno) {
            this.mobileno = mobileno;
            return this;
        }
        public Builder withBlobImage(String blobImage) {
            this.blobImage = blobImage;
            return this;
        }
        public AdvertisementDetails build() {
            return new AdvertisementDetails(this);
        }

    }

    /**
     * Every field passes through getEmptyStringForNulls, so a freshly built object has no null
     * fields. The setters skip this step, so a later setX(null) does store null.
     */
    public AdvertisementDetails(Builder builder) {
        id = getEmptyStringForNulls(builder.id);
        name = getEmptyStringForNulls(builder.name);
        ad_screen = getEmptyStringForNulls(builder.ad_screen);
        image = getEmptyStringForNulls(builder.image);
        linkout = getEmptyStringForNulls(builder.linkout);
        mobileno = getEmptyStringForNulls(builder.mobileno);
        blobImage = getEmptyStringForNulls(builder.blobImage);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAd_screen() {
        return ad_screen;
    }

    public void setAd_screen(String ad_screen) {
        this.ad_screen = ad_screen;
    }

    public String getImage() {
        // Builds the URL from the backend URL and the stored image name. For example, backend B
        // and image ad1.png give B/api/photo?photo_type=ads&photo_name=ad1.png, and an empty name
        // leaves photo_name empty.
        return String.format("%s/api/photo?photo_type=ads&photo_name=%s", ClubAppApplication.getInstance().getBackendUrl(), image);
    }

    /**
     * Returns the raw stored image name, where getImage wraps it in a URL.
     */
    public String getPhoto() {
        return image;
    }

    /**
     * Decodes the argument, not the blobImage field. Any exception, such as invalid Base64, yields
     * null, and BitmapFactory also returns null when the bytes are not a decodable image.
     */
    public Bitmap getBitmapImage(String imageData) {
        try {
            byte[] encodeByte = Base64.decode(imageData, Base64.DEFAULT);
            Bitmap image = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return image;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLinkout() {
        return linkout;
    }

    public void setLinkout(String linkout) {
        this.linkout = linkout;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getBlobImage() {
        return blobImage;
    }

    public void setBlobImage(String blobImage) {
        this.blobImage = blobImage;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private String getEmptyStringForNulls(String data) {
        String result = "";
        if (data != null)
            result = data;
        return result;
    }
}
