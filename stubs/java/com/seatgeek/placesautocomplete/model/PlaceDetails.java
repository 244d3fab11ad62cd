package com.seatgeek.placesautocomplete.model;

/**
 * Stand-in for PlaceDetails (com.seatgeek:placesautocomplete), written for this project because
 * no registry serves the library. The address and coordinates of a place.
 */
public class PlaceDetails {

    /**
     * These are only two of the library's detail fields.
     */
    public String formatted_address;
    public Geometry geometry;

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
