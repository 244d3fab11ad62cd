/*
 * Groups a list of event details, an attend string and a list of members as plain fields with
 * setters, all null until set; toString prints all three.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

public class CommitteeEventsDetail {
	private List<CE_Details> details;

	public List<CE_Details> getDetails() {
		return details;
	}

	public void setDetails(List<CE_Details> details) {
		this.details = details;
	}

	private String attend;

	public String getAttend() {
		return attend;
	}

	public void setAttend(String attend) {
		this.attend = attend;
	}

	private List<CE_Members> members;

	public List<CE_Members> getMembers() {
		return members;
	}

	public void setMembers(List<CE_Members> members) {
		this.members = members;
	}

	/**
	 * Prints as ClassPojo [details = ..., attend = ..., members = ...], using each list's own
	 * toString and "null" for any unset field.
	 */
	@Override
	public String toString() {
		return "ClassPojo [details = " + details + ", attend = " + attend
				+ ", members = " + members + "]";
	}
}
