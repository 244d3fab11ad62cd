/*
 * Enumerates the app's icon kinds, one constant per feature listed.
 */
package com.fenvidor.android.apps.clubapp.util;

public enum Icons {
	EVENTS,
	BOD,
	CLUBS_CORNER,
	FILES,
	FACEBOOK,
	LOGOUT,
	HOME,
	MEMBERS,
	ALBUMS,
	ABOUT,
	ADVANCE_SEARCH,
	SEARCH,
	BIRTHDAYS,
}
