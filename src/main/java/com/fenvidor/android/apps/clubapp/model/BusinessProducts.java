package com.fenvidor.android.apps.clubapp.model;

/**
 * A product listed in another member's business details; the same JSON object as ProductDetails.
 */
public class BusinessProducts extends ProductDetails {
}
