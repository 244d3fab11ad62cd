/*
 * Declares an empty class with no members or behaviour.
 */
package com.fenvidor.android.apps.clubapp;

public class CustomItemAnimator{
}
