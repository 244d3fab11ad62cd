/*
 * Carries only an int status; an unset value reads as 0, not 1.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * Reply to a business details update: status 1 on success.
 */
public class UpdateBusinessProfileResponse {

    private int status;

    public int getStatus() {
        return status;
    }
}
