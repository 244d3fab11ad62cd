/*
 * Only items is kept, so every other part of a reply is dropped when it is read.
 */
package com.fenvidor.android.apps.clubapp.model.YouTube;

import java.util.List;

/**
 * A YouTube Data API playlistItems reply, asked for with fields=items.
 */
public class Youtube {

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }
}
