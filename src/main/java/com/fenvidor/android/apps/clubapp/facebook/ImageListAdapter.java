/*
 * Fills grid cells from a list of FbPhoto. Each cell is the ImageView inflated from
 * fb_image_grid_item, and Glide loads the photo's thumbnail URL into it. Counts and items are read
 * from the held list on every call, and item ids are just positions.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.FbPhoto;

import java.util.ArrayList;

/**
 * Grid of one album's photo thumbnails. It keeps the caller's list, so a caller that adds photos
 * to it only has to call notifyDataSetChanged.
 */
public class ImageListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FbPhoto> photoList;

    public ImageListAdapter(Context context, ArrayList<FbPhoto> photoList) {
        this.context = context;
        this.photoList = photoList;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public FbPhoto getItem(int position) {
        return photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list is reordered or items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell layout's root must be an ImageView, because both the recycled view and the
        // newly inflated one are cast to it.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // The parent supplies layout params, but the view is not attached (false), because the
            // grid attaches the returned view itself.
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.fb_image_grid_item, parent, false);
        }
        // Glide is given the reused view each time, so a load still pending for a recycled cell is
        // replaced by this position's thumbnail.
        Glide.with(context).load(photoList.get(position).getThumbnail()).into(imageView);
        return imageView;
    }
}
