package com.fenvidor.android.apps.clubapp;

/**
 * Member detail opened from a sub-committee member row. SubCommitteeAdapter sends it the same
 * extras (memberid, membername, member_info, screen "bod") that BodRvAdapter sends to
 * MemberDetailActivity, so it is that screen under the name SubCommitteeAdapter uses.
 */
public class SCMemberDetailActivity extends MemberDetailActivity {
}
