/*
 * Pairs a total rating, kept as a string rather than a number, with a list of individual rating
 * entries; both stay null until set.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

public class BusinessRating {
	private String tot_rating;

	public String getTot_rating() {
		return tot_rating;
	}

	public void setTot_rating(String tot_rating) {
		this.tot_rating = tot_rating;
	}

	private ArrayList<RatingDetails> rating;

	public ArrayList<RatingDetails> getRating() {
		return rating;
	}

	public void setRating(ArrayList<RatingDetails> rating) {
		this.rating = rating;
	}
}
