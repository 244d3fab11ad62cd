/*
 * Holds one entry with ids, name, birth date, relation, marital status, photo name, an image
 * string and member-link fields. The only constructor takes a Builder, so instances come from
 * chained with* calls ending in build(), and that constructor turns every null string into an
 * empty one. Setters called afterwards store values unchanged. getImage builds a photo URL from
 * the backend image base.
 */
package com.fenvidor.android.apps.clubapp.model;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

public class Children {
	
	 private String mid;
	  private String id;
	  private String name;
	  private String dob;
	  private String relation;
	  private String marital;
	  private String photo;
	  private String blobImage;
	  /**
	   * Kept as plain strings with no parsing; like the other fields, they become "" when the
	   * Builder left them unset.
	   */
	  private String Is_member,Member_id;
	  
	  /**
	   * Copies all ten Builder strings through getEmptyStringForNulls, so a record built with only
	   * withName("X") returns "" from getDob, getPhoto and the rest. No other constructor exists,
	   * so every instance starts this way.
	   */
	  public Children(Builder builder) {
	  
	      id = getEmptyStringForNulls(builder.id);
	      mid = getEmptyStringForNulls(builder.mid);
	      name = getEmptyStringForNulls(builder.name);
	      dob = getEmptyStringForNulls(builder.dob);
	      relation = getEmptyStringForNulls(builder.relation);
	      marital = getEmptyStringForNulls(builder.marital);
	      photo = getEmptyStringForNulls(builder.photo);
	      blobImage = getEmptyStringForNulls(builder.blobImage);
	      Is_member = getEmptyStringForNulls(builder.Is_member);
	      Member_id = getEmptyStringForNulls(builder.Member_id);
	     
	  }
	  
	 
	public String getId() {
			return id;
		}


		/**
		 * Like every setter here, it stores the value as given, null included.
		 */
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


		public String getDob() {
			return dob;
		}


		public void setDob(String dob) {
			this.dob = dob;
		}


		public String getRelation() {
			return relation;
		}


		public void setRelation(String relation) {
			this.relation = relation;
		}


		public String getMarital() {
			return marital;
		}


		public void setMarital(String marital) {
			this.marital = marital;
		}


		public String getPhoto() {
			return photo;
		}


		public void setPhoto(String photo) {
			this.photo = photo;
		}


		/**
		 * With base B and photo c.jpg the result is B/members/c.jpg. A Builder-made record without
		 * a photo gives B/members/ because photo was normalized to "", and a later setPhoto(null)
		 * would give B/members/null.
		 */
		public String getImage() {
			String imgurl = String.format("%s/members/%s",
						ClubAppApplication.getInstance().getBackendImageUrl(),
						photo);
					return imgurl;
		}


		public String getBlobImage() {
			return blobImage;
		}


		public void setBlobImage(String blobImage) {
			this.blobImage = blobImage;
		}
		

	  public String getIs_member() {
			return Is_member;
		}


		public void setIs_member(String is_member) {
			Is_member = is_member;
		}


		public String getMember_id() {
			return Member_id;
		}


		public void setMember_id(String member_id) {
			Member_id = member_id;
		}


	/**
	 * Returns "" for null and the argument itself otherwise; only the constructor calls it.
	 */
	private String getEmptyStringForNulls(String field) {
	    return field == null ? "" : field;
	  
	}
	
	/**
	 * Mirrors the ten fields. Each with* call stores one value and returns this Builder so that
	 * calls can chain, and unset values stay null until the constructor converts them.
	 */
	public static class Builder {
		private String mid;
		  private String id;
		  private String name;
		  private String dob;
		  private String relation;
		  private String marital;
		  private String photo;
		  private String blobImage;
		  private String Is_member,Member_id;
	
	
	public Builder withId(String id) {
		this.id = id;
		return this;
	}

	public Builder withMid(String mid) {
		this.mid = mid;
		return this;
	}

	public Builder withName(String name) {
		this.name = name;
		return this;
	}

	public Builder withDob(String dob) {
		this.dob = dob;
		return this;
	}

	public Builder withRelation(String relation) {
		this.relation = relation;
		return this;
	}

	public Builder withMarital(String marital) {
		this.marital = marital;
		return this;
	}

	public Builder withPhoto(String photo) {
		this.photo = photo;
		return this;
	}

	public Builder withBlobImage(String blobImage) {
		this.blobImage = blobImage;
		return this;
	}
	public Builder withIsMember(String Is_member) {
		this.Is_member = Is_member;
		return this;
	}
	public Builder withMemberId(String Member_id) {
		this.Member_id = Member_id;
		return this;
	}

	/**
	 * Every call makes a new Children from the current values, so later with* calls do not alter
	 * records already built.
	 */
	public Children build() {
		return new Children(this);
	}
}
}
