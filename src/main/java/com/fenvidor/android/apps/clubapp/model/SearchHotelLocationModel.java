/*
 * Read-only pair of a street address and a longer locality text, both null unless filled
 * reflectively.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * Where a restaurant of the search is.
 */
public class SearchHotelLocationModel {

    private String address;
    private String locality_verbose;

    public String getAddress() {
        return address;
    }

    public String getLocality_verbose() {
        return locality_verbose;
    }
}
