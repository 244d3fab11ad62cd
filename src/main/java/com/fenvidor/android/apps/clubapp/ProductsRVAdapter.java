/*
 * Shows shop products as a grid of names and thumbnails, and a tap opens ProductDetailActivity
 * with the tapped product passed as a JSON extra. The list starts null, so getItemCount reports
 * zero until updateProducts supplies one. After that, appendProducts adds further items at the end
 * and notifies only the inserted range.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Product;

import java.util.List;

public class ProductsRVAdapter extends RecyclerView.Adapter<ProductsRVAdapter.ProductViewHolder> {



    /**
     * Null until updateProducts is called.
     */
    List<Product> products;
    private Context context;
    private  int layout;

    ProductsRVAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must come after updateProducts, since it reads the current size. For example, 10 rows plus 5
     * new ones gives notifyItemRangeInserted(10, 5). The new items are added to the list last
     * passed to updateProducts, which the caller also holds.
     */
    public void appendProducts(List<Product> products) {
        int offset = this.products.size();
        this.products.addAll(products);
        notifyItemRangeInserted(offset, products.size());
    }

    public  void updateProducts( List<Product> newProducts){
        this.products = newProducts;


       notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.shopping_products_recycler_view_grid_row,parent,false);

        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final Product product = products.get(position);
        holder.name.setText(product.getName());
        System.out.println("product name "+product.getName());
        // Loads the thumbnail with the photo view's own context, scaled to fit, and shows a fixed
        // drawable if the load fails.
        Glide.with(holder.photo.getContext())
                .load(product.getImage())
                .error(R.drawable.happy_birthday_balloon)
                .fitCenter()
                .into(holder.photo);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), ProductDetailActivity.class);

                // product_info carries the serialized product to the detail screen.
                intent.putExtra("product_info",new Gson().toJson(product).toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (products == null) ? 0 : products.size();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {


        ImageView photo;
        TextView name;
        public final View mView;

        ProductViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) mView.findViewById(R.id.product_name);
            photo = (ImageView) mView.findViewById(R.id.img_thumbnail);

        }
    }

}
