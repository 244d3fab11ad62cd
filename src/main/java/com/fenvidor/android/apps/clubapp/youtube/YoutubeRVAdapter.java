/*
 * Holds a growing list of playlist items and turns each one into a row with a title, a thumbnail
 * and a click target. appendItems adds a batch and refreshes every row. Clicking a row serialises
 * that item to JSON with Gson and opens YoutubeVideo, which parses it back using the VIDEO_INFO
 * key. Thumbnails load through Glide, with one drawable used both while loading and on failure.
 */
package com.fenvidor.android.apps.clubapp.youtube;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.YouTube.Items;

import java.util.List;

public class YoutubeRVAdapter extends RecyclerView.Adapter<YoutubeRVAdapter.YoutubeViewHolder> {

    private Context context;
    /**
     * appendItems never clears this list, so each batch goes after earlier ones and duplicates are
     * kept.
     */
    List<Items> items = Lists.newArrayList();


    YoutubeRVAdapter(Context context) {
        this.context = context;
    }

    /**
     * notifyDataSetChanged rebinds every row, not just the added range.
     */
    public void appendItems(List<Items> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public YoutubeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youtube_row_item, viewGroup, false);
        return new YoutubeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(YoutubeViewHolder holder, int i) {
        // Final so the click listener below captures this row's item.
        final Items item = items.get(i);
        holder.video_title.setText(item.getSnippet().getTitle());

        // Any exception raised while reading the medium thumbnail URL is caught and logged, and
        // the row keeps its title. Glide's error and placeholder drawables cover slow loads and
        // failed loads.
        try {
            Glide.with(context).load(item.getSnippet().getThumbnails().getMedium().getUrl())
                    .error(R.drawable.happy_birthday_balloon)
                    .placeholder(R.drawable.happy_birthday_balloon)
                    .into(holder.photo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.eView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), YoutubeVideo.class);
                // The whole item goes across as a JSON string, so Items must stay
                // Gson-serialisable in both directions.
                intent.putExtra(YoutubeVideo.VIDEO_INFO, new Gson().toJson(item).toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is null.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class YoutubeViewHolder extends RecyclerView.ViewHolder {

        TextView video_title;
        ImageView photo;
        /**
         * The row's root view, so the whole row responds to clicks.
         */
        public final View eView;

        YoutubeViewHolder(View itemView) {
            super(itemView);
            eView = itemView;
            video_title = (TextView) itemView.findViewById(R.id.video_title);
            photo = (ImageView) itemView.findViewById(R.id.img_thumbnail);

        }
    }
}
