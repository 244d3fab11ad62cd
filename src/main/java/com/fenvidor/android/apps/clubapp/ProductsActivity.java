/*
 * Sets up a toolbar with Up navigation and a vertical list that is filled once from the product
 * info stored for the logged-in member. The add button builds a "create" request for
 * AddProductActivity, with the owner id chosen by member type, and then closes this list. Up does
 * not navigate to a parent screen; it only finishes this activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

/**
 * Lists the logged-in member's products from the stored login through ProductsAdapter, whose rows
 * open AddProductActivity to update or delete; the add button opens it to create one. Like the
 * adapter, it closes itself, because AddProductActivity opens this list again on Back.
 */
public class ProductsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Products");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The stored product info is read only here, so products changed while this screen is open
        // appear only when the activity is created again.
        recyclerView.setAdapter(new ProductsAdapter(UserUtil.getLoggedInMemberProductInfo(this), this));

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Member member = UserUtil.getLoggedInMember(ProductsActivity.this);
                // The stored type is turned into text, so the check below is a plain string
                // comparison: only the exact text MEMBER counts.
                String memType = String.valueOf(UserUtil.getLoggedInMemberType(ProductsActivity.this));
                Intent intent = new Intent(ProductsActivity.this, AddProductActivity.class);
                intent.putExtra("memberType", memType);
                intent.putExtra("actionType", "create");
                // MEMBER accounts are identified by getId and every other type by getMid, so
                // AddProductActivity receives whichever id fits the account.
                intent.putExtra("mid", memType.equals("MEMBER") ? member.getId() : member.getMid());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow turned on by setDisplayHomeAsUpEnabled. Finishing here
        // makes it act like Back, and every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
