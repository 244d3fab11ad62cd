/*
 * Both values stay strings. A caller prepends "#" to rating_color, turning "5BA829" into
 * "#5BA829", before parsing it as a colour.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * User rating of a restaurant; rating_color is a hex colour without "#".
 */
public class SearchHotelRatingModel {

    private String aggregate_rating;
    private String rating_color;

    public String getAggregate_rating() {
        return aggregate_rating;
    }

    public String getRating_color() {
        return rating_color;
    }
}
