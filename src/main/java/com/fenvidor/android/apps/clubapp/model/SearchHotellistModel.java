/*
 * Wraps a single SearchHotelDetailModel under the restaurant field, adding one level of nesting
 * around it.
 */
package com.fenvidor.android.apps.clubapp.model;

public class SearchHotellistModel {

    private SearchHotelDetailModel restaurant;

    public SearchHotelDetailModel getRestaurant ()
    {
        return restaurant;
    }

    public void setRestaurant (SearchHotelDetailModel restaurant)
    {
        this.restaurant = restaurant;
    }

    
}
