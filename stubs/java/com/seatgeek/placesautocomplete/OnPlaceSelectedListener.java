package com.seatgeek.placesautocomplete;

import com.seatgeek.placesautocomplete.model.Place;

/**
 * Stand-in for OnPlaceSelectedListener (com.seatgeek:placesautocomplete), written for this
 * project because no registry serves the library. Told which suggestion the user picked.
 */
public interface OnPlaceSelectedListener {

    void onPlaceSelected(Place place);
}
