/*
 * The Builder collects five optional strings, and build passes the Builder itself to the
 * constructor. The constructor replaces each null with empty text, so toString never meets null.
 * toString trims each part and joins the non-blank ones with newlines, with city and zip together
 * on the last line.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * A postal address as the detail screens show it. Builder input has null turned into "".
 */
public class Address {

    private String address1, address2, address3, city, zip;

    public Address(Builder builder) {
        address1 = getEmptyStringForNulls(builder.address1);
        address2 = getEmptyStringForNulls(builder.address2);
        address3 = getEmptyStringForNulls(builder.address3);
        city = getEmptyStringForNulls(builder.city);
        zip = getEmptyStringForNulls(builder.zip);
    }

    /**
     * One line for each of the three address lines, then "city - zip"; empty parts are left out.
     * For example "12 Main Road", "", "", "Chennai", "600001" gives
     * "12 Main Road\nChennai - 600001".
     */
    @Override
    public String toString() {
        // The dash is used only when both city and zip are present; city "Chennai" with an empty
        // zip gives just "Chennai".
        String cityZip = city.isEmpty() || zip.isEmpty() ? city + zip : city + " - " + zip;
        StringBuilder text = new StringBuilder();
        for (String line : new String[] {address1, address2, address3, cityZip}) {
            if (!line.trim().isEmpty()) {
                // The newline goes in only once text already holds a line, so the result never
                // starts or ends with one.
                text.append(text.length() > 0 ? "\n" : "").append(line.trim());
            }
        }
        return text.toString();
    }

    private String getEmptyStringForNulls(String field) {
        return field == null ? "" : field;
    }

    /**
     * The setters can be called in any order, or not at all; an unset part stays null until the
     * constructor turns it into empty text.
     */
    public static class Builder {
        private String address1, address2, address3, city, zip;

        public Builder withAddress1(String address1) {
            this.address1 = address1;
            return this;
        }

        public Builder withAddress2(String address2) {
            this.address2 = address2;
            return this;
        }

        public Builder withAddress3(String address3) {
            this.address3 = address3;
            return this;
        }

        public Builder withCity(String city) {
            this.city = city;
            return this;
        }

        public Builder withZip(String zip) {
            this.zip = zip;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
