/*
 * A RecyclerView adapter for enquiries the member has sent, with rows appended in batches. Each
 * row shows the enquiry message, the name and image of the first entry in the enquiry's thread,
 * and the business name. Tapping a row opens EnquiryReplyFragment in the activity's container. The
 * fragment receives the thread as JSON plus the closed flag and amount, and the change goes on the
 * back stack.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.fenvidor.android.apps.clubapp.EnquiryReplyFragment;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.EnquiryListDetails;

import java.util.List;

public class EnquiryFromMeAdapter extends RecyclerView.Adapter<EnquiryFromMeAdapter.ListViewHolder> {
    List<EnquiryListDetails> enquiries = Lists.newArrayList();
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

    public EnquiryFromMeAdapter(Context context){
        this.context = context;
    }

    /**
     * Appends to the existing list, so repeated calls add up. The range reported as inserted starts
     * at the previous size and covers the newly added items.
     */
    public void appendEnquiries(List<EnquiryListDetails> enquiryListDetails) {
        // With 3 rows already present and 2 appended, rows at positions 3 to 4 are reported as
        // inserted, so the existing rows are not rebound.
        int start = enquiries.size();
        enquiries.addAll(enquiryListDetails);
        notifyItemRangeInserted(start, enquiryListDetails.size());
    }

    @Override
    public EnquiryFromMeAdapter.ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.enquiry_list_item, viewGroup, false);
        EnquiryFromMeAdapter.ListViewHolder plvh = new EnquiryFromMeAdapter.ListViewHolder(view);
        return plvh;
    }

    @Override
    public void onBindViewHolder(EnquiryFromMeAdapter.ListViewHolder mlvh, int i) {
        final EnquiryListDetails enquiry = enquiries.get(i);

        mlvh.enquiryMessage.setText(enquiry.getEnquiryMessage());
        // Each enquiry must have at least one thread entry with a non-empty name, since the first
        // entry's name and initial are read without checks.
        mlvh.memberName.setText(enquiry.getEnquiries().get(0).getName());
        // The view named for the date shows the business name.
        mlvh.enquiryDate.setText(enquiry.getBusiness_name());
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(50)  // width in px
                .height(50) // height in px
                .endConfig()
                .buildRound(String.valueOf(enquiry.getEnquiries().get(0).getName().charAt(0)), randomDrawableColorGenerator());

        Glide
                .with(context)
                .load(enquiry.getEnquiries().get(0).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(drawable)
                .placeholder(drawable)
                .dontAnimate()
                .into(mlvh.imgAvatar);

        mlvh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thread is serialised twice: once for the debug log and once for the
                // argument.
                Log.d("Suces :",""+new Gson().toJson(enquiry.getEnquiries()));
                Bundle args = new Bundle();
                args.putString("enquiryList", new Gson().toJson(enquiry.getEnquiries()));
                args.putString("enquiryClosed",enquiry.getEnquiryclosed());
                args.putString("enquiryAmount",enquiry.getClosedamount());
                EnquiryReplyFragment fragment = new EnquiryReplyFragment();
                fragment.setArguments(args);
                // The adapter's context must be a FragmentActivity, because it is cast to one to
                // get the fragment manager.
                FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                // Replaces whatever is in the container and adds the change to the back stack, so
                // Back returns to this list.
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack("tag")
                        .commit();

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
