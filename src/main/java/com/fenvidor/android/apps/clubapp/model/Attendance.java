/*
 * Attendance summary: the total number of events, how many of them were attended, and a list of
 * AttendanceList entries. Both counts start at 0, and the list stays null until set.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

public class Attendance {

    private int total_events = 0;
    private int events_attended = 0;
    private ArrayList<AttendanceList> events;

    public int getTotal_events() {
        return total_events;
    }

    public void setTotal_events(int total_events) {
        this.total_events = total_events;
    }

    public int getEvents_attended() {
        return events_attended;
    }

    public void setEvents_attended(int events_attended) {
        this.events_attended = events_attended;
    }

    public ArrayList<AttendanceList> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<AttendanceList> events) {
        this.events = events;
    }
}
