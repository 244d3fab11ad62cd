package com.fenvidor.android.apps.clubapp.model;

/**
 * A professional category for the advanced search; the same object as Professional.
 */
public class ProfessionalCategory extends Professional {
}
