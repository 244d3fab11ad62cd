/*
 * Adapter for the rating list in RatingReviewInfoActivity. It holds an in-memory list of
 * RatingDetails that appendRatings grows, and binds each row's name, comment, star rating and
 * photo. Rows inflate review_recycler_view_row and cache their child views in
 * RatingInfoViewHolder. Photos load with Glide when the app reports itself online, and fall back
 * to the member placeholder when offline or when loading fails.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.RatingDetails;

import java.util.List;

public class RatingReviewInfoRVA extends RecyclerView.Adapter<RatingReviewInfoRVA.RatingInfoViewHolder> {
    /**
     * Starts empty and is only appended to; nothing here removes items, so existing row positions
     * never shift.
     */
    List<RatingDetails> ratingDetails = Lists.newArrayList();

    private Context context;

    RatingReviewInfoRVA(Context context) {
        this.context = context;
    }

    // This method is to append data to data set
    public void appendRatings(List<RatingDetails> data) {
        // Example: with 3 items held and 2 appended, start is 3, and rows 3 and 4 are announced as
        // inserted instead of refreshing the whole list.
        int start = ratingDetails.size();
        ratingDetails.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }


    @Override
    public RatingInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view by inflating the row item xml.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.review_recycler_view_row, viewGroup, false);
        // Set the view to the RatingInfoViewHolder.
        return new RatingInfoViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RatingInfoViewHolder holder, int i) {
        // Get the data model based on position
        RatingDetails details = ratingDetails.get(i);

        holder.name.setText(details.getMember_name());
        holder.comments.setText(details.getComments());

        final String rating = details.getRating();
        // Rows with no rating show an empty bar; non-numeric text throws NumberFormatException.
        if(rating != null && !rating.isEmpty()){
            Log.d("rating",rating);
            float rat = Float.parseFloat(rating);
            holder.ratingBar.setRating(rat);
        } else {
            holder.ratingBar.setRating(0f);
        }


        // Connectivity is checked on each bind, so a row bound while offline keeps the placeholder
        // until it is bound again.
        if (ClubAppApplication.getInstance().isOnline()) {
            // DiskCacheStrategy.ALL caches both the source image and the resized result. The
            // placeholder and error images keep the view filled while loading and after a failure.
            Glide.with(context).load(ratingDetails.get(i).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.drawable.member_holder)
                    .placeholder(R.drawable.member_holder)
                    .dontAnimate()
                    .into(holder.photo);
        }else {
            holder.photo.setImageResource(R.drawable.member_holder);
        }

    }

    @Override
    public int getItemCount() {
        return ratingDetails == null ? 0 : ratingDetails.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    /**
     * View holder class
     */
    public static class RatingInfoViewHolder extends RecyclerView.ViewHolder {
        public final View eView;
       CardView cv;
        TextView name, comments;
        ImageView photo;
        RatingBar ratingBar;

        /**
         * Looks up the child views once per row, so binding does not repeat findViewById calls.
         */
        RatingInfoViewHolder(View v) {
            super(v);
            eView = v;
            name = (TextView) v.findViewById(R.id.name);
            comments = (TextView) v.findViewById(R.id.comments);
            photo = (ImageView) v.findViewById(R.id.img_thumbnail);
            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
        }

    }


}
