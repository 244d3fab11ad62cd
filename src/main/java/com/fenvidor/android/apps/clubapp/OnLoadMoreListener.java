/*
 * Declares onLoadMore, a single no-argument callback for implementers.
 */
package com.fenvidor.android.apps.clubapp;

public interface OnLoadMoreListener {
    void onLoadMore();
}
