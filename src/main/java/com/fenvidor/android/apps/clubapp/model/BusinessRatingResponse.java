/*
 * Holds the status, response and message strings of a rating reply as plain fields. Nothing here
 * parses or checks them, and each value is null until its setter runs.
 */
package com.fenvidor.android.apps.clubapp.model;

public class BusinessRatingResponse {
	private String Status;

	private String Response;

	private String Message;

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getResponse() {
		return Response;
	}

	public void setResponse(String Response) {
		this.Response = Response;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}
}
