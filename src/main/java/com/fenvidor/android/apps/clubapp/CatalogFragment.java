/*
 * Shows a fixed catalog of ten sample products in a two-column staggered grid, each built from a
 * name and one of the static image URLs. The products are built locally in onCreateView and handed
 * to the adapter in one call. It adds a shopping menu and reports a screen view on each resume.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.Product;

import java.util.List;
import java.util.Random;

public class CatalogFragment extends Fragment {
    private ProductsRVAdapter adapter;
    /**
     * Image URLs looked up by position in createProduct; indices 0 to 4 are used below.
     */
    private static final List<String> images=Lists.newArrayList(
            "https://www.colourbox.com/preview/2902198-a-womans-hand-is-holding-a-bouquet-of-flowers-isolated-on-white-background.jpg",
            "http://www.sarajevolounge.com/wp-content/uploads/2014/12/gift_card_3-art-.jpg",
            "http://www.empresscorporategifts.com/bupload/Image2_608.jpg",
            "http://moldova.florist/wp-content/uploads/2014/12/ferrero_rocher24.jpg",
            "http://i3.mirror.co.uk/incoming/article4808582.ece/ALTERNATES/s615/Birthday-cake.jpg",
            "https://beautybangbang.files.wordpress.com/2014/12/gifts.png"
    );
    /**
     * Factory for callers; the empty public constructor stays because the framework recreates
     * fragments through it.
     */
    public static CatalogFragment newInstance() {
        CatalogFragment fragment = new CatalogFragment();
        return fragment;
    }
    public CatalogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        inflater.inflate(R.menu.product_shopping_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    private RecyclerView recyclerView;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_list, container, false);
        recyclerView=(RecyclerView)view.findViewById(R.id.list);
        // Two-column vertical staggered grid.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter=new ProductsRVAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        Random random=new Random();
        // Five products are added twice in the same order, giving ten grid items; each index picks
        // the image at that position in images.
        List<Product> products=Lists.newArrayList();
        products.add(createProduct("Bouquet",0));
        products.add(createProduct("Gift Card",1));
        products.add(createProduct("Chocolates",2));
        products.add(createProduct("Ferror Rocher",3));
        products.add(createProduct("Happy Birthday Cake",4));
        products.add(createProduct("Bouquet",0));
        products.add(createProduct("Gift Card",1));
        products.add(createProduct("Chocolates",2));
        products.add(createProduct("Ferror Rocher",3));
        products.add(createProduct("Happy Birthday Cake",4));
        adapter.updateProducts(products);

        // Enabling the menu here makes onCreateOptionsMenu inflate product_shopping_menu.
        setHasOptionsMenu(true);
        return view;
    }
    /**
     * Builds a product with only its name and image set; index must lie within images or get
     * throws IndexOutOfBoundsException.
     */
    private Product createProduct(String name, int index){
        return new Product.Builder()
                .withName(name)
                .withImage(images.get(index))
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen under the name CatalogFragment each time the fragment resumes.
        ClubAppApplication.getInstance().trackScreenView("CatalogFragment");
    }
}
