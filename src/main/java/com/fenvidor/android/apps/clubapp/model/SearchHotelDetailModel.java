/*
 * Holds one restaurant's details: cuisines, name and two image strings, plus nested location and
 * rating objects, each with a plain getter and setter. All fields start null, and the nested
 * objects are stored by reference.
 */
package com.fenvidor.android.apps.clubapp.model;

public class SearchHotelDetailModel {

    private String cuisines;

    private String featured_image;

    /**
     * Nested SearchHotelLocationModel; callers that read into it must handle null when none was
     * set.
     */
    private SearchHotelLocationModel location;

    private String name;

    private String thumb;

    /**
     * The rating lives in its own SearchHotelRatingModel rather than in a string here.
     */
    private SearchHotelRatingModel user_rating;

    public String getCuisines ()
    {
        return cuisines;
    }

    public void setCuisines (String cuisines)
    {
        this.cuisines = cuisines;
    }

    public String getFeatured_image ()
    {
        return featured_image;
    }

    public void setFeatured_image (String featured_image)
    {
        this.featured_image = featured_image;
    }

    public SearchHotelLocationModel getLocation ()
    {
        return location;
    }

    public void setLocation (SearchHotelLocationModel location)
    {
        this.location = location;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getThumb ()
    {
        return thumb;
    }

    public void setThumb (String thumb)
    {
        this.thumb = thumb;
    }

    public SearchHotelRatingModel getUser_rating ()
    {
        return user_rating;
    }

    public void setUser_rating (SearchHotelRatingModel user_rating)
    {
        this.user_rating = user_rating;
    }

}
