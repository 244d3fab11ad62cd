/*
 * Binds restaurant results into grid cards and shows a detail dialog when a card is tapped.
 * SearchHotelFragment controls the list contents: it clears searchHotelModels, passes new results
 * to appendSearchhotel and then calls notifyDataSetChanged. Each bind reads the name, address,
 * rating and thumbnail from the item's restaurant. The row's click listener passes that same item
 * to showSearchDialog, which builds a new dialog from a fuller detail layout. In both places the
 * rating colour arrives as hex digits and gets a "#" prefix.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.SearchHotellistModel;

import java.util.List;

public class SearchHotelRVA extends RecyclerView.Adapter<SearchHotelRVA.SearchHotelViewHolder> {

    /**
     * Appended to; SearchHotelFragment clears it before it adds the results of a new search.
     */
    List<SearchHotellistModel> searchHotelModels = Lists.newArrayList();

    private Context context;
    /**
     * Holds the most recently opened dialog so the close button's listener can dismiss it; each
     * tap replaces it.
     */
    private Dialog searchDetailDialog;

    /**
     * The fragment passes its activity, which Glide uses and which the dialogs need as their
     * window context.
     */
    SearchHotelRVA(Context gFragmentContext){
        this.context = gFragmentContext;
    }

    /**
     * Adds the items after any existing ones.
     */
    public void appendSearchhotel(List<SearchHotellistModel> searchHotelModelList){
        this.searchHotelModels.addAll(searchHotelModelList);
        notifyItemRangeInserted(0, this.searchHotelModels.size()-1);
    }

    @Override
    public SearchHotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_hotel_row_item, parent, false);
        return new SearchHotelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchHotelViewHolder holder, int position) {
        final SearchHotellistModel searchHotelModel = searchHotelModels.get(position);
        holder.hotel_name.setText(searchHotelModel.getRestaurant().getName());
        holder.hotel_address.setText(searchHotelModel.getRestaurant().getLocation().getAddress());
        // The leading space pads the score inside its coloured background.
        holder.hotel_rating.setText(" "+searchHotelModel.getRestaurant().getUser_rating().getAggregate_rating());
        // The colour must be hex digits without '#', e.g. "3F7E00" becomes "#3F7E00"; this line is
        // outside the try below, so Color.parseColor throws while binding if the value is
        // malformed.
        holder.hotel_rating.setBackgroundColor(Color.parseColor("#"+searchHotelModel.getRestaurant().getUser_rating().getRating_color()));
        // The try covers the logging and the Glide call. A missing thumbnail URL is logged as
        // "null" and still passed to Glide, which shows the placeholder instead of a stale photo.
        try {
            Log.d("lurl", String.valueOf(searchHotelModel.getRestaurant().getThumb()));
            Glide.with(context).load(searchHotelModel.getRestaurant().getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.event_placeholder)
                    .crossFade()
                    .thumbnail(0.4f)
                    .into(holder.hotel_photo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each bind sets a new listener that captures this position's model, so a recycled view
        // opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialog(searchHotelModel);
            }
        });
    }

    /**
     * requestWindowFeature has to run before setContentView, since a window feature cannot be
     * requested once content is set.
     */
    private void showSearchDialog(SearchHotellistModel searchHotelModel){
        searchDetailDialog = new Dialog(context);
        searchDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDetailDialog.setContentView(R.layout.search_hotel_detail);
        TextView search_title = (TextView)searchDetailDialog.findViewById(R.id.search_title);
        TextView search_locality = (TextView)searchDetailDialog.findViewById(R.id.search_locality);
        TextView search_cuisines = (TextView)searchDetailDialog.findViewById(R.id.search_cuisines);
        TextView search_txtaddress = (TextView)searchDetailDialog.findViewById(R.id.search_txtaddress);
        TextView search_address = (TextView)searchDetailDialog.findViewById(R.id.search_address);
        TextView search_rating = (TextView)searchDetailDialog.findViewById(R.id.search_rating);
        ImageView search_image = (ImageView)searchDetailDialog.findViewById(R.id.search_image);
        search_title.setText(searchHotelModel.getRestaurant().getName());
        search_locality.setText(searchHotelModel.getRestaurant().getLocation().getLocality_verbose());
        search_cuisines.setText(searchHotelModel.getRestaurant().getCuisines());
        // OR-ing in the underline flag keeps the label's other paint flags.
        search_txtaddress.setPaintFlags(search_txtaddress.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        search_address.setText(searchHotelModel.getRestaurant().getLocation().getAddress());
        search_rating.setText(searchHotelModel.getRestaurant().getUser_rating().getAggregate_rating());
        search_rating.setBackgroundColor(Color.parseColor("#"+searchHotelModel.getRestaurant().getUser_rating().getRating_color()));
        // Any exception from logging or loading the photo is printed, and the dialog still opens.
        try {
            Log.d("lurl", searchHotelModel.getRestaurant().getThumb());
            Glide.with(context).load(searchHotelModel.getRestaurant().getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.event_placeholder)
                    .crossFade()
                    .thumbnail(0.4f)
                    .into(search_image);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView x_button = (ImageView) searchDetailDialog.findViewById(R.id.x_button);
        x_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDetailDialog.dismiss();
            }
        });
        searchDetailDialog.show();
    }

    @Override
    public int getItemCount() {
        // Returns 0 if the list reference has been set to null.
        return (searchHotelModels == null) ? 0 : searchHotelModels.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up each card's views once, when the row is inflated, so binding needs no findViewById;
     * the address goes into the view with id search_description.
     */
    public static class SearchHotelViewHolder extends RecyclerView.ViewHolder {
        public final View eView;
        CardView cv;
        TextView hotel_name;
        TextView hotel_address;
        TextView hotel_rating;
        ImageView hotel_photo;
        SearchHotelViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            cv = (CardView) itemView.findViewById(R.id.card_view);
            hotel_name = (TextView)itemView.findViewById(R.id.search_title);
            hotel_photo = (ImageView) itemView.findViewById(R.id.search_image);
            hotel_address = (TextView)itemView.findViewById(R.id.search_description);
            hotel_rating = (TextView)itemView.findViewById(R.id.search_rating);
        }

    }
}
