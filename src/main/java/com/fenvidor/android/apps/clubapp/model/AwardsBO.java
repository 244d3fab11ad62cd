package com.fenvidor.android.apps.clubapp.model;

/**
 * One award; nothing in it is read yet.
 */
public class AwardsBO {
}
