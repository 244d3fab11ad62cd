/*
 * Lists horoscope entries in a RecyclerView, each row showing a name over a thumbnail and a
 * background image loaded with Glide. appendHoroscope adds a batch to the end of the backing list
 * and announces only the new positions. Tapping a row opens a dialog with the entry's name,
 * description and thumbnail, and the dialog's close button dismisses it. The adapter's Context is
 * used both for Glide requests and for building the dialog.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HoroscopeBO;

import java.util.List;

public class HoroscopeRVAdapter extends RecyclerView.Adapter<HoroscopeRVAdapter.HoroscopeViewHolder> {

    /**
     * Backing list that starts empty and only grows; positions match list indexes.
     */
    List<HoroscopeBO> horoscope = Lists.newArrayList();
    private Context context;
    private Dialog horoscopeDialog;


    HoroscopeRVAdapter(Context context) {
        this.context = context;
    }

    public void appendHoroscope(List<HoroscopeBO> newHoroscope) {
        // The old size is captured before adding so the inserted range is announced at the right
        // positions. With 3 items and 2 new ones, positions 3 and 4 are reported.
        int start = this.horoscope.size();
        this.horoscope.addAll(newHoroscope);
        notifyItemRangeInserted(start, newHoroscope.size());
    }


    @Override
    public HoroscopeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horoscope_recycler_view_row, parent, false);
        return new HoroscopeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HoroscopeViewHolder holder, int position) {
        final HoroscopeBO horoscopeBO = horoscope.get(position);
        holder.title.setText(horoscopeBO.getName());

        // DiskCacheStrategy.ALL lets Glide keep both the downloaded image and its resized version
        // on disk, so rebinding a recycled row need not fetch again.
        Glide.with(context).load(horoscopeBO.getThumb_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbimage);
        Glide.with(context).load(horoscopeBO.getBg_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.bkimage);


        // The listener is set on every bind because holders are recycled across positions. The
        // final local ties each listener to the entry of this bind.
        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHoroscopeDialog(horoscopeBO);
            }
        });

    }

    private void showHoroscopeDialog(HoroscopeBO horoscopeBO) {
        // A new dialog is built on every tap. The field holds only the latest one, which is the
        // dialog the close button dismisses.
        horoscopeDialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, or Android throws.
        horoscopeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        horoscopeDialog.setContentView(R.layout.horoscope_detail);
        final TextView tv = (TextView) horoscopeDialog.findViewById(R.id.title);
        tv.setText(horoscopeBO.getName());
        final TextView details = (TextView) horoscopeDialog.findViewById(R.id.details);
        details.setText(horoscopeBO.getDesc());
        ImageView imageView = (ImageView) horoscopeDialog.findViewById(R.id.logo);
        // The dialog reuses the row's thumbnail, not its background image.
        Glide.with(context).load(horoscopeBO.getThumb_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        ImageView xButton = (ImageView) horoscopeDialog.findViewById(R.id.x_button);
        xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horoscopeDialog.dismiss();
            }
        });
        horoscopeDialog.show();
    }


    @Override
    public int getItemCount() {
        // Reports zero rows if the list is null; the field initialiser makes it non-null from the
        // start.
        return horoscope == null ? 0 : horoscope.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public static class HoroscopeViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole row view is kept so the row can take the tap that opens the dialog.
         */
        public final View eView;
        TextView title;
        ImageView bkimage, thumbimage;

        public HoroscopeViewHolder(View itemView) {
            super(itemView);
            this.eView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            bkimage = (ImageView) itemView.findViewById(R.id.bk_img);
            thumbimage = (ImageView) itemView.findViewById(R.id.img_thumbnail);
        }
    }
}
