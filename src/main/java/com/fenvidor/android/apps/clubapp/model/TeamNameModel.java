/*
 * Pairs a team name with a list of NameModel entries through unchecked getters and setters; the
 * list stays null until setTeams is called.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

public class TeamNameModel {
    private String teamName;
    private ArrayList<NameModel> teams;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public ArrayList<NameModel> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<NameModel> teams) {
        this.teams = teams;
    }
}
