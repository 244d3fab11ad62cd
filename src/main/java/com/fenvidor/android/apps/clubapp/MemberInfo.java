/*
 * A screen that only shows the activity_member_info layout.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MemberInfo extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
    }
}
