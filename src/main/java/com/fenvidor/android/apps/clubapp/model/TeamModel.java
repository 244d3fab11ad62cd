/*
 * Pairs an event name with its list of TeamListModel entries through plain getters and setters;
 * teams stays null until setTeams is called.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

public class TeamModel {
    private String event_name;
    private ArrayList<TeamListModel> teams;

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public ArrayList<TeamListModel> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<TeamListModel> teams) {
        this.teams = teams;
    }
}
