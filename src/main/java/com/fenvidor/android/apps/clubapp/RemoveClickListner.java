/*
 * Callback for a remove action on the list item at a given position.
 */
package com.fenvidor.android.apps.clubapp;

public interface RemoveClickListner {
    public void OnRemoveClick(int pos);
}
