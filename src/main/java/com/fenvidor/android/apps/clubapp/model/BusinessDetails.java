/*
 * Holds one business listing as plain string fields, along with a list of product images and a
 * rating object, all filled through setters. No constructor is declared, so every field starts
 * null and no getter replaces null with an empty string. getImage turns the stored logo name into
 * a URL under the backend image base. setBusiness_images writes the list it receives to the debug
 * log.
 */
package com.fenvidor.android.apps.clubapp.model;

import android.util.Log;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

import java.util.ArrayList;

public class BusinessDetails {

	

	/**
	 * Each of these fields starts null and is changed only by its own setter; comp_pin has its
	 * accessors at the end of the class.
	 */
	private String  id,mid,name,comp_add1,comp_add2,comp_add3,comp_city,
	comp_state,comp_phone,comp_category,
	comp_subcategory,comp_offered,comp_content,
	comp_description,comp_website,comp_email,comp_pin,		
	comp_facebook,comp_linkedin,comp_logo;
	/**
	 * Held by reference: getBusiness_images returns the same list object the setter received, so
	 * changes made through either side show in both.
	 */
	private ArrayList<BusinessProducts>  business_images;
	
	/**
	 * Aggregate rating data for this listing; null until setBusiness_rating runs.
	 */
	private BusinessRating  business_rating;
 

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComp_add1() {
		return comp_add1;
	}

	public void setComp_add1(String comp_add1) {
		this.comp_add1 = comp_add1;
	}

	public String getComp_add2() {
		return comp_add2;
	}

	public void setComp_add2(String comp_add2) {
		this.comp_add2 = comp_add2;
	}

	public String getComp_add3() {
		return comp_add3;
	}

	public void setComp_add3(String comp_add3) {
		this.comp_add3 = comp_add3;
	}

	public String getComp_city() {
		return comp_city;
	}

	public void setComp_city(String comp_city) {
		this.comp_city = comp_city;
	}

	public String getComp_state() {
		return comp_state;
	}

	public void setComp_state(String comp_state) {
		this.comp_state = comp_state;
	}

	public String getComp_phone() {
		return comp_phone;
	}

	public void setComp_phone(String comp_phone) {
		this.comp_phone = comp_phone;
	}

	public String getComp_category() {
		return comp_category;
	}

	public void setComp_category(String comp_category) {
		this.comp_category = comp_category;
	}

	public String getComp_subcategory() {
		return comp_subcategory;
	}

	public void setComp_subcategory(String comp_subcategory) {
		this.comp_subcategory = comp_subcategory;
	}

	public String getComp_offered() {
		return comp_offered;
	}

	public void setComp_offered(String comp_offered) {
		this.comp_offered = comp_offered;
	}

	public String getComp_content() {
		return comp_content;
	}

	public void setComp_content(String comp_content) {
		this.comp_content = comp_content;
	}

	public String getComp_description() {
		return comp_description;
	}

	public void setComp_description(String comp_description) {
		this.comp_description = comp_description;
	}

	public String getComp_website() {
		return comp_website;
	}

	public void setComp_website(String comp_website) {
		this.comp_website = comp_website;
	}

	public String getComp_email() {
		return comp_email;
	}

	public void setComp_email(String comp_email) {
		this.comp_email = comp_email;
	}

	public String getComp_facebook() {
		return comp_facebook;
	}

	public void setComp_facebook(String comp_facebook) {
		this.comp_facebook = comp_facebook;
	}

	public String getComp_linkedin() {
		return comp_linkedin;
	}

	public void setComp_linkedin(String comp_linkedin) {
		this.comp_linkedin = comp_linkedin;
	}

	public String getComp_logo() {
		return comp_logo;
	}

	public void setComp_logo(String comp_logo) {
		this.comp_logo = comp_logo;
	}

	/**
	 * Same pattern as the member photo URL. With a base of B and comp_logo l.png the result is
	 * B/members/l.png, and with no logo set it ends in members/null because String.format prints
	 * null as "null".
	 */
	public String getImage() {
		String imgurl = String.format("%s/members/%s", ClubAppApplication
				.getInstance().getBackendImageUrl(), comp_logo);
		return imgurl;
	}

	public String getBlobImage() {
		return blobImage;
	}

	public void setBlobImage(String blobImage) {
		this.blobImage = blobImage;
	}

	/**
	 * Declared after its accessors, which Java allows; it is independent of comp_logo, and
	 * getImage does not read it.
	 */
	private String blobImage;

	public ArrayList<BusinessProducts> getBusiness_images() {
	

		return  business_images;
	}

	public void setBusiness_images(ArrayList<BusinessProducts>  images) {
		this.business_images = images;
		// Logs the list under the tag business_images. The string concatenation calls the list's
		// toString, so a null list logs as "null" instead of throwing.
		Log.d("business_images", ""+business_images);
	}

	public BusinessRating getBusiness_rating() {
		return business_rating;
	}

	public void setBusiness_rating(BusinessRating rating) {
		
		this.business_rating = rating;
	}

	public String getComp_pin() {
		return comp_pin;
	}

	public void setComp_pin(String comp_pin) {
		this.comp_pin = comp_pin;
	}
	
	

}
