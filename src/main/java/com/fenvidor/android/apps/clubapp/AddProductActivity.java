/*
 * Shows the product form in the container and, when Back has nothing of the form's own to undo,
 * replaces this screen with the product list.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts ProductUpdateFragment to create or update one product, handing it this screen's extras
 * (memberType, actionType, mid and, when updating, productDetails) as its arguments. The product
 * list closes itself when it opens this screen, so Back opens the list again.
 */
public class AddProductActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        // The extras become the fragment's arguments unchanged, so the fragment reads the keys the
        // caller put on the Intent; with no extras the arguments are null.
        ProductUpdateFragment fragment = ProductUpdateFragment.newInstance();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment's back-to-profile button puts MyProfileFragment on the back stack, and Back
        // leaves that first.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            // The list is started anew because it closed itself, and finish keeps this form from
            // sitting below it.
            startActivity(new Intent(this, ProductsActivity.class));
            finish();
        }
    }
}
