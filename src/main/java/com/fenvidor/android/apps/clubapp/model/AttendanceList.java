/*
 * Holds one event's name and its eventdate text exactly as received; there are only getters, and
 * the date is never parsed here.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One event of a member's attendance record.
 */
public class AttendanceList {

    private String name;
    private String eventdate;

    public String getName() {
        return name;
    }

    public String getEventdate() {
        return eventdate;
    }
}
