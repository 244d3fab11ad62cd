package com.seatgeek.placesautocomplete;

import com.seatgeek.placesautocomplete.model.PlaceDetails;

/**
 * Stand-in for DetailsCallback (com.seatgeek:placesautocomplete), written for this project
 * because no registry serves the library. Receives the details of a place, on the main thread.
 */
public interface DetailsCallback {

    void onSuccess(PlaceDetails details);

    void onFailure(Throwable failure);
}
