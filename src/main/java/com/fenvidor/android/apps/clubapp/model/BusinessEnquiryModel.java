/*
 * Carries the data for one business enquiry: which business, who receives it and at what email,
 * who sends it, and a member type. All of these are set once by the constructor and can be changed
 * through setters.
 */
package com.fenvidor.android.apps.clubapp.model;

public class BusinessEnquiryModel {

	 private String BusinessId, BusinessName, ReceiverId, ReceiverEmail , SenderName,MemberType;

	/**
	 * Arguments are positional, and their order differs from the field list: the receiver email
	 * comes after the sender name. Swapping those two strings still compiles but stores each value
	 * in the other field.
	 */
	public BusinessEnquiryModel(String businessId, String businessName,
			String receiverId, String senderName, String ReceiverEmail , String memberType) {
		super();
		BusinessId = businessId;
		BusinessName = businessName;
		ReceiverId = receiverId;
		SenderName = senderName;
		this.ReceiverEmail = ReceiverEmail;
		this.MemberType = memberType;
	}

	public String getBusinessId() {
		return BusinessId;
	}

	public void setBusinessId(String businessId) {
		BusinessId = businessId;
	}

	public String getReceiverId() {
		return ReceiverId;
	}

	public void setReceiverId(String receiverId) {
		ReceiverId = receiverId;
	}

	public String getBusinessName() {
		return BusinessName;
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	public String getReceiverEmail() {
		return ReceiverEmail;
	}

	public void setReceiverEmail(String receiverEmail) {
		this.ReceiverEmail = receiverEmail;
	}
	
	public String getMemberType() {
		return MemberType;
	}

	public void setMemberType(String membertype) {
		this.MemberType = membertype;
	}
}
