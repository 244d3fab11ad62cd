/*
 * A RecyclerView adapter for the messages in one enquiry thread. It reuses the enquiry list row
 * layout, and each row shows the sender's name, message, time and avatar. Rows are appended in
 * batches, and only the new range is reported to the RecyclerView.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Context;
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
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.EnquiryDetails;

import java.util.List;

public class EnquiryReplyAdapter extends RecyclerView.Adapter<EnquiryReplyAdapter.ListViewHolder> {
    /**
     * Starts empty and only grows, since the only mutator appends.
     */
    List<EnquiryDetails> enquiries = Lists.newArrayList();
    private Context context;

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView memberName,enquiryDate, enquiryMessage;
        private ImageView imgAvatar;

        ListViewHolder(View itemView) {
            super(itemView);
            this.itemView= itemView;
            memberName = (TextView)itemView.findViewById(R.id.enquiryMemberName);
            enquiryMessage = (TextView)itemView.findViewById(R.id.enquiryMessage);
            enquiryDate = (TextView)itemView.findViewById(R.id.enquiryDate);
            imgAvatar = (ImageView)itemView.findViewById(R.id.avatar);

        }
    }

    public EnquiryReplyAdapter(Context context){
        this.context = context;
    }

    /**
     * Appends to the existing list. The insertion notice covers only the newly appended rows.
     */
    public void appendEnquiries(List<EnquiryDetails> enquiryListDetails) {
        // For example, 4 rows followed by a batch of 3 reports positions 4 to 6 as inserted.
        int start = enquiries.size();
        enquiries.addAll(enquiryListDetails);
        notifyItemRangeInserted(start, enquiryListDetails.size());
    }

    @Override
    public EnquiryReplyAdapter.ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.enquiry_list_item, viewGroup, false);
        EnquiryReplyAdapter.ListViewHolder plvh = new EnquiryReplyAdapter.ListViewHolder(view);
        return plvh;
    }

    @Override
    public void onBindViewHolder(EnquiryReplyAdapter.ListViewHolder mlvh, int i) {
        // In this adapter the date view shows the message's own time.
        EnquiryDetails enquiryListDetails = enquiries.get(i);

        mlvh.enquiryMessage.setText(enquiryListDetails.getMessage());
        mlvh.memberName.setText(enquiryListDetails.getName());
        mlvh.enquiryDate.setText(enquiryListDetails.getDatetime());

        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(50)  // width in px
                .height(50) // height in px
                .endConfig()
                .buildRound(String.valueOf(enquiryListDetails.getName().charAt(0)), randomDrawableColorGenerator());

        // The letter badge is shown while the sender's image loads and stays if the load fails.
        Glide
                .with(context)
                .load(enquiryListDetails.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(drawable)
                .placeholder(drawable)
                .dontAnimate()
                .into(mlvh.imgAvatar);

        mlvh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return enquiries == null ? 0 : enquiries.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private int randomDrawableColorGenerator() {
        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        return generator.getRandomColor();
    }
}
