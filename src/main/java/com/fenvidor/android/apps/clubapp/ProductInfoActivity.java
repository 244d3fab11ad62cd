/*
 * Shows a member's products in a vertical list. onCreate reads a JSON array of BusinessProducts
 * from the MEMBER_DETAIL_INFO extra and decodes it with Gson. The decoded list goes into a
 * ProductInfoRVA, which is then attached to the RecyclerView. The toolbar's up button closes the
 * activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.BusinessProducts;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * ProductInfoActivity.class extends AppCompatActivity
 */
public class ProductInfoActivity extends AppCompatActivity {
    public static final String TAG = "ProductInfoActivity";

    /**
     * Extra key. Its value must be a JSON array whose elements decode as BusinessProducts.
     */
    public static final String MEMBER_DETAIL_INFO = "member_info";

    private RecyclerView recyclerView;
    private ProductInfoRVA adapter;
    private BusinessDetails businessDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.product_info_list);

        Toolbar toolbar = (Toolbar)findViewById(R.id.product_toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Product Details");

        Intent intent = this.getIntent();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<BusinessProducts>,
        // which a class literal cannot carry. This lets Gson build BusinessProducts objects for
        // the elements.
        Type type = new TypeToken<ArrayList<BusinessProducts>>(){}.getType();
        List<BusinessProducts> businessProducts = new Gson().fromJson(intent.getStringExtra(MEMBER_DETAIL_INFO), type);
        Log.d("product",businessProducts+"");
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new ProductInfoRVA(this);
        // The list is appended before the adapter is attached. A missing extra yields a null list,
        // which appendEvents cannot add.
        this.adapter.appendEvents(businessProducts);
        this.recyclerView.setAdapter(adapter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up simply finishes this activity and returns to whatever screen started it.
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
