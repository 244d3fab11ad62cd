package com.fenvidor.android.apps.clubapp.model;

/**
 * The event part of a committee event's details; the same object as a listed event.
 */
public class CE_Details extends EventFeedbackModel {
}
