/*
 * A RecyclerView adapter that lists members by their business. Only a member's first business
 * detail is used for the row. Members without one are collapsed to a hidden row of zero size.
 * Other rows show the business name, the owner's name and an avatar that Glide loads, with a round
 * letter badge as the placeholder. Tapping a row opens BusinessDetailActivity with the member's
 * business details serialised as JSON.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.BusinessDetailActivity;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.Member;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.ListViewHolder> {
    List<Member> members = Lists.newArrayList();
    private Context context;

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView imgAvatar;
        private TextView businessName, ownerName;
        /**
         * The row's size from the layout, saved so that a row collapsed for one member can be
         * restored when it is reused for another.
         */
        private int rowWidth, rowHeight;
        
        ListViewHolder(View itemView) {
            super(itemView);
            this.itemView= itemView;
            imgAvatar = (CircleImageView)itemView.findViewById(R.id.avatar);
            businessName = (TextView)itemView.findViewById(R.id.businessName);
            ownerName = (TextView)itemView.findViewById(R.id.businessOwner);
            // These params come from inflating with the parent and attachToRoot false, so they
            // hold the layout's declared width and height.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            rowWidth = params.width;
            rowHeight = params.height;
        }
    }

    public BusinessListAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the list, then reports the whole data set as changed.
     */
    public void appendBusiness(List<Member> personsList) {
        members = personsList;
        notifyDataSetChanged();
    }

    /**
     * Does the same as appendBusiness: it swaps in the list and redraws every row.
     */
    public void updateCharacters(List<Member> list) {
        members = list;
        notifyDataSetChanged();
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.business_row_item, viewGroup, false);
        ListViewHolder plvh = new ListViewHolder(view);
        return plvh;
    }

    @Override
    public void onBindViewHolder(ListViewHolder mlvh, int i) {
        final Member member = members.get(i);
        // An empty default stands in when the member has no business details, and its null id
        // leads to the hidden branch below.
        BusinessDetails businessDetails = new BusinessDetails();
        // Only the first business detail feeds the row.
        if(member.getBusiness_details() != null && member.getBusiness_details().size()>0){
            businessDetails = member.getBusiness_details().get(0);
        }

        // Rows are recycled, so a hidden row keeps its GONE state and zero size. A row reused
        // later for a member with a business is restored to its inflated size and shown again.
        if(businessDetails.getId() == null){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mlvh.itemView.getLayoutParams();
            mlvh.itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
            mlvh.itemView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mlvh.itemView.getLayoutParams();
            params.width = mlvh.rowWidth;
            params.height = mlvh.rowHeight;
            mlvh.itemView.setLayoutParams(params);
            mlvh.itemView.setVisibility(View.VISIBLE);
            mlvh.businessName.setText(businessDetails.getName());
            mlvh.ownerName.setText(member.getName());
            TextDrawable drawable1 ;
            // The badge shows the first character of the business name, and a null or empty name
            // gets a blank badge instead.
            if(businessDetails.getName() != null && !businessDetails.getName().equals("")){
                drawable1 = TextDrawable.builder()
                        .beginConfig()
                        .width(50)  // width in px
                        .height(50) // height in px
                        .endConfig()
                        .buildRound(String.valueOf(businessDetails.getName().charAt(0)), randomDrawableColorGenerator());
            } else {
                drawable1 = TextDrawable.builder()
                        .beginConfig()
                        .width(50)  // width in px
                        .height(50) // height in px
                        .endConfig()
                        .buildRound("", randomDrawableColorGenerator());
            }
            // The badge is shown while the image loads and stays if the load fails. All cache
            // variants are kept on disk, and the fade animation is skipped.
            Glide
                    .with(context)
                    .load(businessDetails.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(drawable1)
                    .placeholder(drawable1)
                    .dontAnimate()
                    .into(mlvh.imgAvatar);

            mlvh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), BusinessDetailActivity.class);
                    Gson gson = new Gson();
                    // The member's whole business detail list is sent, not just the first entry
                    // shown in the row.
                    intent.putExtra("member_info", gson.toJson(member.getBusiness_details()));
                    context.startActivity(intent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A new random colour is picked on each bind, so a row's badge colour can change when it is
     * scrolled away and back.
     */
    private int randomDrawableColorGenerator() {
        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        return generator.getRandomColor();
    }
}
