/*
 * Read-only holder of a group's id, its name and its list of hotels. getHotels hands out the held
 * list itself, so changes made to that list show up in the group.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * A group of hotels for the booking form, with its hotels.
 */
public class HotelGroupModel {

    private String id;
    private String name;
    private List<HotelListModel> hotels;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<HotelListModel> getHotels() {
        return hotels;
    }
}
