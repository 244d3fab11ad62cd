/*
 * Adapter that shows products as rows with a name, a description and a thumbnail. Items enter only
 * through appendEvents, which grows the list and tells the RecyclerView which range was inserted.
 * When a row is bound, the image is loaded with Glide if the app reports being online; otherwise
 * the placeholder drawable is set directly.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.BusinessProducts;

import java.util.List;

/**
 * ProductInfoRVA.class extends RecyclerView.Adapter<ProductInfoRVA.ProductInfoViewHolder>
 */
public class ProductInfoRVA extends RecyclerView.Adapter<ProductInfoRVA.ProductInfoViewHolder> {

    /**
     * Backing list, starting empty. It is only ever appended to, and positions passed to
     * onBindViewHolder index into it.
     */
    List<BusinessProducts> businessProducts = Lists.newArrayList();
    private Context context;


    ProductInfoRVA(Context context) {
        this.context = context;
    }

    /**
     * Appends to the end and notifies only the new range. For example, with 3 items held and 2
     * appended, positionStart is 3 and the notification covers positions 3 and 4. A null list
     * fails at addAll.
     */
    public void appendEvents(List<BusinessProducts> productDetailsList) {
        int positionStart = this.businessProducts.size();
        this.businessProducts.addAll(productDetailsList);
        this.notifyItemRangeInserted(positionStart, productDetailsList.size());
    }

    @Override
    public ProductInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // lets the row's XML layout params apply.
        View eventView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_recycler_view_row, parent, false);
        ProductInfoViewHolder holder = new ProductInfoViewHolder(eventView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ProductInfoViewHolder holderProducts, final int position) {
        BusinessProducts businessProducts = this.businessProducts.get(position);
        holderProducts.name.setText(businessProducts.getName());
        Log.d("product_name",businessProducts.getName());
        holderProducts.product_desc.setText(businessProducts.getProduct_desc());

        // The offline branch sets the placeholder explicitly because view holders are reused.
        // Without it, a recycled row would keep the previous product's image.
        if (ClubAppApplication.getInstance().isOnline()) {
            // DiskCacheStrategy.ALL caches both the downloaded source and the resized result. The
            // placeholder is shown while loading and on error, and dontAnimate shows the result
            // without a transition.
            Glide.with(this.context)
                    .load(this.businessProducts.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.drawable.product_paceholder)
                    .placeholder(R.drawable.product_paceholder)
                    .dontAnimate()
                    .into(holderProducts.photo);

        } else {
            holderProducts.photo.setImageResource(R.drawable.product_paceholder);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, returning 0 rows.
        return this.businessProducts == null ? 0 : this.businessProducts.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so binding does no
     * findViewById calls.
     */
    public static class ProductInfoViewHolder extends RecyclerView.ViewHolder {

        public final View eView;
        TextView name;
        TextView product_desc;
        ImageView photo;
        CardView cv;

        ProductInfoViewHolder(View eView) {
            super(eView);
            this.eView = eView;
            this.name = (TextView) eView.findViewById(R.id.name);
            this.product_desc = (TextView) eView.findViewById(R.id.product_desc);
            this.photo = (ImageView) eView.findViewById(R.id.img_thumbnail);
        }

    }
}
