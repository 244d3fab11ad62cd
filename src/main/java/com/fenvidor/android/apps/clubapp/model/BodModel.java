/*
 * Holds one member record made of contact, address, business and profile strings, plus an optional
 * list of further records of the same type and an int type code. Instances are made in one of two
 * ways: the nested Builder, whose build() hands itself to the Builder-taking constructor, or the
 * no-arg constructor followed by setters. The two paths differ: the Builder path turns every null
 * string it carries into an empty string, while the no-arg path and every setter store values
 * unchanged, so getters may return null. A separate group of lower-case id fields is reachable
 * only through its own setters and getters. getImage combines the stored photo name with the
 * application's backend image URL.
 */
package com.fenvidor.android.apps.clubapp.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.fenvidor.android.apps.clubapp.ClubAppApplication;

import java.util.List;

public class BodModel {
	/**
	 * MId and mid, like MemberName and the lower-case membername, are separate fields with
	 * separate accessors. The Builder fills only MId, while mid, mem_type, id, membername, bod_id
	 * and committee_id are never set by either constructor and stay null until their setters run.
	 */
	private String MId, mem_type, id, mid, membername, bod_id, committee_id;
  private String MemberName;
  
  private String post;
  private String MemberType;
  private String Dob;
  private String Business;
  private String Mobile;
  private String Email;
  private String FaceBook;
  private String Twitter;
  private String BloodGroup;
  private String BbmPin;
  private String Dom;
  private String ResAdd1;
  private String ResAdd2;
  private String ResAdd3;
  private String ResCity;
  private String ResZip;
  private String ResPhone;
  private String OffAdd1;
  private String OffAdd2;
  private String OffAdd3;
  private String OffCity;
  private String OffZip;
  private String OffPhone;
  private String Photo;
  private String WebSite;
  private String ProfessionalCategory;
  private String Hobbies;
  private String BusinessDetails;
  private String FathersName;
  private String MemberVat;
  private String MemberTin;
  /**
   * Nested records of this same type, held by reference rather than copied.
   */
  private List<BodModel> SubCommitteMember;
  
  /**
   * Public and not touched by either constructor, so it stays null until a caller assigns it.
   */
  public List<BodModel> invisibleMembers;
  /**
   * Copied from the Builder; it stays 0 when withType is never called or the no-arg constructor is
   * used.
   */
  private int type;
  
  /**
   * Copies each Builder value, passing every string through getEmptyStringForNulls. For example, a
   * record built with only withMemberName("A") returns "" rather than null from getMobile.
   */
  public BodModel(Builder builder) {
	  this.type = builder.type;
      MemberName = getEmptyStringForNulls(builder.MemberName);
      MId = getEmptyStringForNulls(builder.MId);
      post = getEmptyStringForNulls(builder.post);
      MemberType = getEmptyStringForNulls(builder.MemberType);
      Dob = getEmptyStringForNulls(builder.Dob);
      Business = getEmptyStringForNulls(builder.Business);
      Mobile = getEmptyStringForNulls(builder.Mobile);
      Email = getEmptyStringForNulls(builder.Email);
      FaceBook = getEmptyStringForNulls(builder.FaceBook);
      Twitter = getEmptyStringForNulls(builder.Twitter);
      BloodGroup = getEmptyStringForNulls(builder.BloodGroup);
      BbmPin = getEmptyStringForNulls(builder.BbmPin);
      Dom = getEmptyStringForNulls(builder.Dom);
      ResAdd1 = getEmptyStringForNulls(builder.ResAdd1);
      ResAdd2 = getEmptyStringForNulls(builder.ResAdd2);
      ResAdd3 = getEmptyStringForNulls(builder.ResAdd3);
      ResCity = getEmptyStringForNulls(builder.ResCity);
      ResZip = getEmptyStringForNulls(builder.ResZip);
      ResPhone = getEmptyStringForNulls(builder.ResPhone);
      OffAdd1 = getEmptyStringForNulls(builder.OffAdd1);
      OffAdd2 = getEmptyStringForNulls(builder.OffAdd2);
      OffAdd3 = getEmptyStringForNulls(builder.OffAdd3);
      OffCity = getEmptyStringForNulls(builder.OffCity);
      OffZip = getEmptyStringForNulls(builder.OffZip);
      OffPhone = getEmptyStringForNulls(builder.OffPhone);
      Photo = getEmptyStringForNulls(builder.Photo);
      WebSite = getEmptyStringForNulls(builder.WebSite);
      ProfessionalCategory = getEmptyStringForNulls(builder.ProfessionalCategory);
      Hobbies = getEmptyStringForNulls(builder.Hobbies);
      BusinessDetails = getEmptyStringForNulls(builder.BusinessDetails);
      FathersName = getEmptyStringForNulls(builder.FathersName);
      MemberVat = getEmptyStringForNulls(builder.MemberVat);
      MemberTin = getEmptyStringForNulls(builder.MemberTin);
      // Unlike the strings, this list is not normalized, so getSubCommitteMember returns null when
      // withSubCommittee was not called, and it is the same list object the caller passed in.
      SubCommitteMember = builder.SubCommitteMember;
  }
  
  /**
   * Fields stay null and type stays 0 until setters run, and no setter converts null to an empty
   * string.
   */
  public BodModel(){
	  
  }

  /**
   * Decodes a Base64 string into image bytes and then into a Bitmap. It reads no field of this
   * object, so the caller supplies the encoded data, for example the stored Photo.
   */
  public Bitmap getBitmapImage(String base64img) {
    try {
      byte[] decoded = Base64.decode(base64img, Base64.DEFAULT);
      // BitmapFactory returns null when the bytes do not form a decodable image, so a well-formed
      // Base64 string can still produce null.
      Bitmap image = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
      return image;
    } catch (Exception e) {
      e.getMessage();
      return null;
    }
  }

  /**
   * Setters store their argument as given, so passing null here undoes the empty-string guarantee
   * that the Builder constructor gives.
   */
  public void setMemberName(String memberName) {
    this.MemberName = memberName;
  }

  public void setMId(String mid) {
    this.MId = mid;
  }

  public void setPost(String post) {
    this.post = post;
  }

  public void setMemberType(String memberType) {
    this.MemberType = memberType;
  }

  public void setDob(String dob) {
    this.Dob = dob;
  }

  public void setBusiness(String business) {
    this.Business = business;
  }

  public void setMobile(String mobile) {
    this.Mobile = mobile;
  }

  public void setEmail(String email) {
    this.Email = email;
  }

  public void setFaceBook(String faceBook) {
    this.FaceBook = faceBook;
  }

  public void setTwitter(String twitter) {
    this.Twitter = twitter;
  }

  public void setBloodGroup(String bloodGroup) {
    this.BloodGroup = bloodGroup;
  }

  public void setBbmPin(String bbmPin) {
    this.BbmPin = bbmPin;
  }

  public void setDom(String dom) {
    this.Dom = dom;
  }

  public void setResAdd1(String resAdd1) {
    this.ResAdd1 = resAdd1;
  }

  public void setResAdd2(String resAdd2) {
    this.ResAdd2 = resAdd2;
  }

  public void setResAdd3(String resAdd3) {
    this.ResAdd3 = resAdd3;
  }

  public void setResCity(String resCity) {
    this.ResCity = resCity;
  }

  public void setResZip(String resZip) {
    this.ResZip = resZip;
  }

  public void setResPhone(String resPhone) {
    this.ResPhone = resPhone;
  }

  public void setOffAdd1(String offAdd1) {
    this.OffAdd1 = offAdd1;
  }

  public void setOffAdd2(String offAdd2) {
    this.OffAdd2 = offAdd2;
  }

  public void setOffAdd3(String offAdd3) {
    this.OffAdd3 = offAdd3;
  }

  public void setOffCity(String offCity) {
    this.OffCity = offCity;
  }

  public void setOffZip(String offZip) {
    this.OffZip = offZip;
  }

  public void setOffPhone(String offPhone) {
    this.OffPhone = offPhone;
  }

  public void setPhoto(String photo) {
    this.Photo = photo;
  }

  public void setWebSite(String webSite) {
    this.WebSite = webSite;
  }

  public void setProfessionalCategory(String professionalCategory) {
    this.ProfessionalCategory = professionalCategory;
  }

  public void setHobbies(String hobbies) {
    this.Hobbies = hobbies;
  }

  public void setBusinessDetails(String businessDetails) {
    this.BusinessDetails = businessDetails;
  }

  public void setFathersName(String fathersName) {
    this.FathersName = fathersName;
  }

  public void setMemberVat(String memberVat) {
    this.MemberVat = memberVat;
  }

  public void setMemberTin(String memberTin) {
    this.MemberTin = memberTin;
  }

  public void setSubCommitteMember(List<BodModel> subCommitteMember) {
    this.SubCommitteMember = subCommitteMember;
  }

  public String getMemberName() {
    return MemberName;
  }

  /**
   * Returns MId, which is filled by the Builder's withMid or by setMId; getMid further down
   * returns the separate mid field.
   */
  public String getMId() {
    return MId;
  }

  public String getPost() {
    return post;
  }

  public String getMemberType() {
    return MemberType;
  }

  public String getDob() {
    return Dob;
  }

  public String getBusiness() {
    return Business;
  }

  public String getMobile() {
    return Mobile;
  }

  public String getEmail() {
    return Email;
  }

  public String getFaceBook() {
    return FaceBook;
  }

  public String getTwitter() {
    return Twitter;
  }

  public String getBloodGroup() {
    return BloodGroup;
  }

  public String getBbmPin() {
    return BbmPin;
  }

  public String getDom() {
    return Dom;
  }

  public String getResAdd1() {
    return ResAdd1;
  }

  public String getResAdd2() {
    return ResAdd2;
  }

  public String getResAdd3() {
    return ResAdd3;
  }

  public String getResCity() {
    return ResCity;
  }

  public String getResZip() {
    return ResZip;
  }

  public String getResPhone() {
    return ResPhone;
  }

  public String getOffAdd1() {
    return OffAdd1;
  }

  public String getOffAdd2() {
    return OffAdd2;
  }

  public String getOffAdd3() {
    return OffAdd3;
  }

  public String getOffCity() {
    return OffCity;
  }

  public String getOffZip() {
    return OffZip;
  }

  public String getOffPhone() {
    return OffPhone;
  }

  public String getPhoto() {
    return Photo;
  }
  
  /**
   * Builds the photo URL as the backend base, then "/members/", then Photo. With a base of B and
   * Photo p1.jpg the result is B/members/p1.jpg. A Builder-made record without a photo yields
   * B/members/, and a no-arg record yields B/members/null, since String.format prints a null
   * argument as "null".
   */
  public String getImage() {
	    return String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), Photo);
	  }

  public String getWebSite() {
    return WebSite;
  }

  public String getProfessionalCategory() {
    return ProfessionalCategory;
  }

  public String getHobbies() {
    return Hobbies;
  }

  public String getBusinessDetails() {
    return BusinessDetails;
  }

  public String getFathersName() {
    return FathersName;
  }

  public String getMemberVat() {
    return MemberVat;
  }

  public String getMemberTin() {
    return MemberTin;
  }

  public List<BodModel> getSubCommitteMember() {
    return SubCommitteMember;
  }
  

  public int getType() {
	return type;
}

public void setType(int type) {
	this.type = type;
}

public String getId() {
	return id;
}

public void setId(String id) {
	this.id = id;
}

/**
 * Returns the lower-case membername field, which is separate from MemberName returned by
 * getMemberName and is filled only by setMembername.
 */
public String getMembername() {
	return membername;
}

public void setMembername(String membername) {
	this.membername = membername;
}

/**
 * Returns mid, which is filled only by setMid; withMid and setMId write MId instead.
 */
public String getMid() {
	return mid;
}

public void setMid(String mid) {
	this.mid = mid;
}

public String getMem_type() {
	return mem_type;
}

public void setMem_type(String mem_type) {
	this.mem_type = mem_type;
}

public String getBod_id() {
	return bod_id;
}

public void setBod_id(String bod_id) {
	this.bod_id = bod_id;
}

public String getCommittee_id() {
	return committee_id;
}

public void setCommittee_id(String committee_id) {
	this.committee_id = committee_id;
}

/**
 * Maps null to an empty string and passes any other value through unchanged, including a string
 * that is already empty.
 */
private String getEmptyStringForNulls(String field) {
  return field == null ? "" : field;
}


/**
 * Collects values through chained with* calls, each storing one value and returning this same
 * Builder. Unset fields stay null until build() hands the Builder to the BodModel constructor,
 * which converts those null strings to empty ones.
 */
public static class Builder {
	
	private int type;
	private String MemberName;
	private String MId;
	private String post;
	private String MemberType;
	private String Dob;
	private String Business;
	private String Mobile;
	private String Email;
	private String FaceBook;
	private String Twitter;
	private String BloodGroup;
	private String BbmPin;
	private String Dom;
	private String ResAdd1;
	private String ResAdd2;
	private String ResAdd3;
	private String ResCity;
	private String ResZip;
	private String ResPhone;
	private String OffAdd1;
	private String OffAdd2;
	private String OffAdd3;
	private String OffCity;
	private String OffZip;
	private String OffPhone;
	private String Photo;
	private String WebSite;
	private String ProfessionalCategory;
	private String Hobbies;
	private String BusinessDetails;
	private String FathersName;
	private String MemberVat;
	private String MemberTin;
	private List<BodModel> SubCommitteMember;
	
	
	public Builder withType(int type) {
		this.type = type;
		return this;
	}

	public Builder withMemberName(String memberName) {
		this.MemberName = memberName;
		return this;
	}

	/**
	 * Stores into MId, the field behind getMId, not into mid.
	 */
	public Builder withMid(String mid) {
		this.MId = mid;
		return this;
	}

	public Builder withPost(String post) {
		this.post = post;
		return this;
	}

	public Builder withMemberType(String memberType) {
		this.MemberType = memberType;
		return this;
	}

	public Builder withDob(String dob) {
		this.Dob = dob;
		return this;
	}

	public Builder withBusiness(String business) {
		this.Business = business;
		return this;
	}

	public Builder withMobile(String mobile) {
		this.Mobile = mobile;
		return this;
	}

	public Builder withEmail(String email) {
		this.Email = email;
		return this;
	}

	public Builder withFaceBook(String faceBook) {
		this.FaceBook = faceBook;
		return this;
	}

	public Builder withTwitter(String twitter) {
		this.Twitter = twitter;
		return this;
	}

	public Builder withBloodGroup(String bloodGroup) {
		this.BloodGroup = bloodGroup;
		return this;
	}

	public Builder withBbmPin(String bbmPin) {
		this.BbmPin = bbmPin;
		return this;
	}

	public Builder withDom(String dom) {
		this.Dom = dom;
		return this;
	}

	public Builder withResAdd1(String resAdd1) {
		this.ResAdd1 = resAdd1;
		return this;
	}

	public Builder withResAdd2(String resAdd2) {
		this.ResAdd2 = resAdd2;
		return this;
	}

	public Builder withResAdd3(String resAdd3) {
		this.ResAdd3 = resAdd3;
		return this;
	}

	public Builder withResCity(String resCity) {
		this.ResCity = resCity;
		return this;
	}

	public Builder withResZip(String resZip) {
		this.ResZip = resZip;
		return this;
	}

	public Builder withResPhone(String resPhone) {
		this.ResPhone = resPhone;
		return this;
	}

	public Builder withOffAdd1(String offAdd1) {
		this.OffAdd1 = offAdd1;
		return this;
	}

	public Builder withOffAdd2(String offAdd2) {
		this.OffAdd2 = offAdd2;
		return this;
	}

	public Builder withOffAdd3(String offAdd3) {
		this.OffAdd3 = offAdd3;
		return this;
	}

	public Builder withOffCity(String offCity) {
		this.OffCity = offCity;
		return this;
	}

	public Builder withOffZip(String offZip) {
		this.OffZip = offZip;
		return this;
	}

	public Builder withOffPhone(String offPhone) {
		this.OffPhone = offPhone;
		return this;
	}

	public Builder withPhoto(String photo) {
		this.Photo = photo;
		return this;
	}

	public Builder withWebSite(String webSite) {
		this.WebSite = webSite;
		return this;
	}

	public Builder withProfessionalCategory(String professionalCategory) {
		this.ProfessionalCategory = professionalCategory;
		return this;
	}

	public Builder withHobbies(String hobbies) {
		this.Hobbies = hobbies;
		return this;
	}

	public Builder withBusinessDetails(String businessDetails) {
		this.BusinessDetails = businessDetails;
		return this;
	}

	public Builder withFathersName(String fathersName) {
		this.FathersName = fathersName;
		return this;
	}

	public Builder withMemberVat(String memberVat) {
		this.MemberVat = memberVat;
		return this;
	}

	public Builder withMemberTin(String memberTin) {
		this.MemberTin = memberTin;
		return this;
	}

	/**
	 * Named differently from the field it fills; the list reference is passed on to the built
	 * record without copying.
	 */
	public Builder withSubCommittee(List<BodModel> subCommittee) {
		this.SubCommitteMember = subCommittee;
		return this;
	}

	/**
	 * Each call makes a new BodModel from the current values, so one Builder can produce several
	 * records and later with* calls do not change records already built.
	 */
	public BodModel build() {
		return new BodModel(this);
	}
}
}
