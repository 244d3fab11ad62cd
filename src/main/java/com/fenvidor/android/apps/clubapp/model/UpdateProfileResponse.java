/*
 * Carries three strings, Status, Response and Message, each with a getter and setter that read or
 * write the field directly; all stay null until set.
 */
package com.fenvidor.android.apps.clubapp.model;

public class UpdateProfileResponse {

    private String Status;
    private String Response;
    private String Message;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
