/*
 * Displays one product that the caller passes as JSON in the launching intent. onCreate decodes it
 * with Gson, sets the toolbar as the action bar with an up arrow, and shows the product name as
 * the collapsing-toolbar title. It also sets up an add-to-cart button that shows a toast naming
 * the product, then loads the product image into the backdrop. attachBaseContext runs before
 * onCreate, so every view inflated here gets the Calligraphy-wrapped context.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Product;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * ProductDetailActivity.class extends AppCompatActivity
 */
public class ProductDetailActivity extends AppCompatActivity {

    /**
     * Intent extra key. Its value must be a Gson serialization of Product.
     */
    public static final String PRODUCT_INFO = "product_info";

    /**
     * Assigned once in onCreate before any listener or image load is set up. The click listener
     * and loadProductImage both read it later, so it must be set first.
     */
    private Product product;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.product_detail);

        Intent intent =  this.getIntent();
        String productInfo = intent.getStringExtra(PRODUCT_INFO);
        // The extra must be present. Gson returns null for a null string, and product is
        // dereferenced a few lines below.
        this.product = new Gson().fromJson(productInfo, Product.class);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar's bar only after setSupportActionBar, so the
        // order of these two calls matters.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.findViewById(R.id.collapsing_toolbar);
        // The title goes on the collapsing layout, not the toolbar, because the collapsing layout
        // draws and scales the title itself as it collapses.
        collapsingToolbarLayout.setTitle(product.getName());

        TextView price = (TextView)this.findViewById(R.id.price);
        price.setText("Price: Rs. " + 299.99);

        TextView description = (TextView)this.findViewById(R.id.product_description);
        description.setText(
                "In publishing and graphic design, lorem ipsum (derived from Latin dolorem ipsum," +
                        " translated as \"pain itself\") is a filler text commonly used to demonstrate the " +
                        "graphic elements of a document or visual presentation. Replacing meaningful content " +
                        "with placeholder text allows viewers to focus on graphic aspects such as font, typography," +
                        " and page layout without being distracted by the content. It also reduces the need for the " +
                        "designer to come up with meaningful text, as they can instead use quickly-generated lorem ipsum." +
                        "\n\n" +
                        "The lorem ipsum text is typically a scrambled section of De finibus bonorum et malorum," +
                        " a 1st-century BC Latin text by Cicero, with words altered, added, and removed to make it" +
                        " nonsensical, improper Latin." +
                        "\n\n" +
                        "A variation of the ordinary lorem ipsum text has been used in typesetting since the 1960s" +
                        " or earlier, when it was popularized by advertisements for Letraset transfer sheets." +
                        " It was introduced to the Information Age in the mid-1980s by Aldus Corporation, which " +
                        "employed it in graphics and word processing templates for its desktop publishing program," +
                        " PageMaker, for the Apple Macintosh."
        );

        Button add_to_cart = (Button) this.findViewById(R.id.add_to_cart);
        add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add to cart
                String message = "Product %s added to cart";
                // The %s is filled with the product name, so a product named Mug gives "Product
                // Mug added to cart".
                message = String.format(message, product.getName());
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();

            }

        });

        // Called last, once product is known, because the load reads the image URL from it.
        loadProductImage();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate inflates the layout, lets the
        // Calligraphy wrapper take part in inflating this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Loads the product's image URL into the backdrop view, scaled with fitCenter, and shows a
     * drawable if the load fails. Glide is given the application context, so the request follows
     * the application's lifecycle rather than this activity's.
     */
    private void loadProductImage() {
        ImageView productImage = (ImageView)this.findViewById(R.id.backdrop);

        Glide.with(this.getApplicationContext())
                .load(product.getImage())
                .error(R.drawable.happy_birthday_balloon)
                .fitCenter()
                .into(productImage)
                ;
    }
}
