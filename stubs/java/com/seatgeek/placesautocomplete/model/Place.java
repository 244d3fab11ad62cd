package com.seatgeek.placesautocomplete.model;

/**
 * Stand-in for Place (com.seatgeek:placesautocomplete), written for this project because no
 * registry serves the library. One suggestion of the autocomplete reply.
 */
public class Place {

    /**
     * The library's Place also has terms, types and matched substrings.
     */
    public String description;
    public String place_id;

    /**
     * The suggestion list and the text field show the description.
     */
    @Override
    public String toString() {
        return description;
    }
}
