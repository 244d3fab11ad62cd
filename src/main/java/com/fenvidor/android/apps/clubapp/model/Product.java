/*
 * Immutable name-and-image pair. The constructor is private, so a Product can only be made through
 * Builder, which hands its current values over at build time. Unset builder fields stay null, and
 * one Builder can build several Products, each taking the values set so far.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A sample catalogue item with a name and a full image URL, built in code by CatalogFragment.
 */
public class Product {

    private String name;
    private String image;

    private Product(Builder builder) {
        this.name = builder.name;
        this.image = builder.image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public static class Builder {
        private String name;
        private String image;

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public Product build() {
            return new Product(this);
        }
    }
}
