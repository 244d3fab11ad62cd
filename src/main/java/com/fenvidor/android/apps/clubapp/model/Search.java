/*
 * Wraps one list of Member results: the setter stores and the getter returns that same list
 * object, which is null until set.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.ArrayList;

/**
 * Model class that represents the Search Results.
 */

public class Search  {

    private ArrayList<Member> search_results;

    public ArrayList<Member> getSearch_results ()
    {
        return search_results;
    }

    public void setSearch_results (ArrayList<Member> search_results)
    {
        this.search_results = search_results;
    }

}
