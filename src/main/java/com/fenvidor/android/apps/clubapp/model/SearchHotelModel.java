/*
 * Wraps only the restaurants list; it is null unless filled, so callers check it before iterating.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * Restaurant search reply: the restaurants found.
 */
public class SearchHotelModel {

    private List<SearchHotellistModel> restaurants;

    public List<SearchHotellistModel> getRestaurants() {
        return restaurants;
    }
}
