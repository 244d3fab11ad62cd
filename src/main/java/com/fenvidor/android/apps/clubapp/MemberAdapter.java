/*
 * Feeds a RecyclerView with members, grouping rows under sticky headers and fast-scroll sections
 * keyed by the first character of each name. The list is either extended in place or replaced
 * whole, each with its matching change notification. Binding a row shows name and business, loads
 * the avatar through Glide from the member's image URL when the app reports being online, or from
 * a stored file otherwise, and falls back to a round letter drawable. Tapping a row opens the
 * member detail screen with the member serialised as JSON. Recycled rows have their Glide load
 * cleared.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, FastScrollRecyclerView.SectionedAdapter {

    /**
     * After updateCharacters this is the caller's own list, so later appends also modify that
     * list.
     */
    List<Member> members = Lists.newArrayList();

    Context context;

    @Override
    @NonNull
    public String getSectionName(int position) {
        // Requires a non-empty name, since charAt(0) is read directly.
        return String.valueOf(members.get(position).getName().charAt(0));
    }

    MemberAdapter(Context context) {
        this.context = context;
    }

    public void appendCharacters(List<Member> characters) {
        // The old size is the first inserted position: 10 existing rows plus 5 new ones notify
        // positions 10 to 14.
        int start = this.members.size();
        this.members.addAll(characters);
        notifyItemRangeInserted(start, characters.size());
    }

    public void updateCharacters(List<Member> characters) {
        this.members = characters;
        notifyDataSetChanged();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.member_row_item, parent, false);
        return new MemberHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, final int position) {

        final Member member = members.get(position);

        TextDrawable.IShapeBuilder builder = TextDrawable.builder()
                .beginConfig()
                .width(50)
                .height(50)
                .endConfig();

        // The colour is picked at random on every bind, so the same member's letter circle can
        // change colour when the row is rebound.
        TextDrawable drawable = builder.buildRound(String.valueOf(member.getName().charAt(0)), randomDrawableColorGenerator());
        holder.itemTextView.setText(member.getName());
        holder.itemId.setText(member.getBusiness());

        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(holder.avatar.getContext())
                    .load(member.getImage())
                    .error(drawable)
                    .placeholder(drawable)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.avatar);
        } else {

            //use the locally stored blob image when the member has one
            if (member.getBlobImage() != null && !member.getBlobImage().trim().isEmpty()) {
                // The blob name is resolved relative to the install directory, joined with a
                // single slash.
                File imageFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(context) + "/" + member.getBlobImage());

                try {
                    Glide.with(holder.avatar.getContext())
                            .load(Uri.fromFile(imageFile))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(drawable)
                            .placeholder(drawable)
                            .dontAnimate()
                            .into(holder.avatar);

                } catch (Exception e) {
                    // A failure here is only printed, so the avatar keeps whatever the recycled
                    // view last showed.
                    e.printStackTrace();
                }

            } else {
                holder.avatar.setImageDrawable(drawable);
            }
        }

        // A new listener is set on each bind so it captures the member now shown at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MemberDetailActivity.class);
                intent
                        .putExtra("member_info", new Gson().toJson(member).toString());
                intent.putExtra("memberid", member.getId());
                intent.putExtra("membername", member.getName());
                intent.putExtra("screen", "member");
                // Starts through the adapter's context, not the clicked view's.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        // The character code is the header id, so 'A' gives 65, and adjacent rows with the same
        // first letter share one header; case matters, so 'a' and 'A' get separate headers.
        return members.get(position).getName().charAt(0);
    }

    @Override
    public MemberHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new MemberHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false)) {
        };
    }

    /**
     * The header layout's root must be a TextView, as the cast requires.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(members.get(position).getName().charAt(0)));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onViewRecycled(MemberHolder holder) {
        super.onViewRecycled(holder);
        // Clearing stops a pending load for the previous member from landing in a reused view.
        Glide.clear(holder.avatar);
    }

    private int randomDrawableColorGenerator() {
        ColorGenerator generator = ColorGenerator.MATERIAL;
        return generator.getRandomColor();
    }

    /**
     * Caches the row's name, business and avatar views so binding skips repeated lookups.
     */
    public static class MemberHolder extends RecyclerView.ViewHolder {

        TextView itemTextView, itemId;
        CircleImageView avatar;

        public MemberHolder(View itemView) {
            super(itemView);
            itemTextView = (TextView) itemView.findViewById(R.id.itemText);
            itemId = (TextView) itemView.findViewById(R.id.itemId);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
        }
    }
}
