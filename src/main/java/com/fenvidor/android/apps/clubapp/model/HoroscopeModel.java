package com.fenvidor.android.apps.clubapp.model;

/**
 * A horoscope entry as HoroscopeRequest returns it; the same object HoroscopeRVAdapter shows.
 */
public class HoroscopeModel extends HoroscopeBO {
}
