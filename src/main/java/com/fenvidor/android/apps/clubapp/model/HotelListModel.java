/*
 * Read-only holder of one hotel's name and its rate list; with no setters, both fields stay null
 * unless filled reflectively, so callers should expect null.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

/**
 * One hotel of a HotelGroupModel, with its room rates.
 */
public class HotelListModel {

    private String name;
    private List<HotelRateModel> rates;

    public String getName() {
        return name;
    }

    public List<HotelRateModel> getRates() {
        return rates;
    }
}
