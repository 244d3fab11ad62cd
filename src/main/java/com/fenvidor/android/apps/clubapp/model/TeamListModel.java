/*
 * Holds a team name and five fixed name-and-rank pairs, numbered 1 to 5, each a string with its
 * own getter and setter. The pairs are separate fields rather than a list, so code that fills or
 * reads them must address each slot by number, and a sixth slot would need a new field pair and
 * accessors. All values start null, and ranks are text, so sorting them as strings would put "10"
 * before "2".
 */
package com.fenvidor.android.apps.clubapp.model;

public class TeamListModel {
    /**
     * Slot n is col_n_name together with col_n_rank; nothing ties them beyond the shared number,
     * so setting one leaves the other unchanged.
     */
    private String team_name, col_1_name, col_1_rank, col_2_name, col_2_rank, col_3_name, col_3_rank, col_4_name, col_4_rank, col_5_name, col_5_rank;

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getCol_1_name() {
        return col_1_name;
    }

    public void setCol_1_name(String col_1_name) {
        this.col_1_name = col_1_name;
    }

    public String getCol_1_rank() {
        return col_1_rank;
    }

    public void setCol_1_rank(String col_1_rank) {
        this.col_1_rank = col_1_rank;
    }

    public String getCol_2_name() {
        return col_2_name;
    }

    public void setCol_2_name(String col_2_name) {
        this.col_2_name = col_2_name;
    }

    public String getCol_2_rank() {
        return col_2_rank;
    }

    public void setCol_2_rank(String col_2_rank) {
        this.col_2_rank = col_2_rank;
    }

    public String getCol_3_name() {
        return col_3_name;
    }

    public void setCol_3_name(String col_3_name) {
        this.col_3_name = col_3_name;
    }

    public String getCol_3_rank() {
        return col_3_rank;
    }

    public void setCol_3_rank(String col_3_rank) {
        this.col_3_rank = col_3_rank;
    }

    public String getCol_4_name() {
        return col_4_name;
    }

    public void setCol_4_name(String col_4_name) {
        this.col_4_name = col_4_name;
    }

    public String getCol_4_rank() {
        return col_4_rank;
    }

    public void setCol_4_rank(String col_4_rank) {
        this.col_4_rank = col_4_rank;
    }

    public String getCol_5_name() {
        return col_5_name;
    }

    public void setCol_5_name(String col_5_name) {
        this.col_5_name = col_5_name;
    }

    public String getCol_5_rank() {
        return col_5_rank;
    }

    public void setCol_5_rank(String col_5_rank) {
        this.col_5_rank = col_5_rank;
    }

}
