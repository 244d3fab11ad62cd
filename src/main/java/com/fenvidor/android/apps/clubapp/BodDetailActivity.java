package com.fenvidor.android.apps.clubapp;

/**
 * Director detail opened from a BOD header row. BodRvAdapter sends it the director as BodModel
 * JSON in "member_info", the extra SubCommitteeActivity reads, so it is that screen under the name
 * BodRvAdapter uses.
 */
public class BodDetailActivity extends SubCommitteeActivity {
}
