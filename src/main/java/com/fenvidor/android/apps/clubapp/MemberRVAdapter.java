/*
 * Draws member lists in one of three modes fixed at construction: MEMBER and SEARCH_MEMBER inflate
 * the layout passed to setLayout, while BOARD_DIR uses a fixed board-directory row that also shows
 * the member's post. Each row shows the name with a round letter avatar as fallback; when the app
 * reports being online the photo comes from the member's image URL, otherwise from a file named by
 * blobImage under the install directory. A tap serializes the member to JSON and opens the detail
 * screen for the mode. setLayout has to run before rows are created in MEMBER or SEARCH_MEMBER
 * mode, since layout is 0 until then.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class MemberRVAdapter extends RecyclerView.Adapter<MemberRVAdapter.MemberViewHolder> {

    List<Member> members;
    /**
     * Also compared in onBindViewHolder to decide whether the profession is filled.
     */
    private int layout;
    private Mode mode;
    private Context context;

    MemberRVAdapter(Context context, Mode mode) {
        this.context = context;
        this.mode = mode;
        members = Lists.newArrayList();
    }

    public void appendMembers(List<Member> memberList) {
        int start = members.size();
        members.addAll(memberList);
        notifyItemRangeInserted(start, memberList.size());
    }

    /**
     * Swaps the list reference and redraws all rows; later appends go into the new list.
     */
    public void updateMembers(List<Member> memberList) {
        members = memberList;
        notifyDataSetChanged();
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The mode picks the row layout; only BOARD_DIR ignores the layout field.
        View v = mode == Mode.MEMBER ? LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false) :
                mode == Mode.BOARD_DIR ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.board_dir_recycler_view_row, viewGroup, false) :
                        mode == Mode.SEARCH_MEMBER ? LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false) :
                                null;
        return new MemberViewHolder(v, mode);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int i) {

        // The name must be non-null and non-empty: it is uppercased and its first character
        // becomes the avatar letter.
        final Member member = members.get(i);
        holder.name.setText(member.getName().toUpperCase());
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        holder.name.setTypeface(myFont);

        // A 50 by 50 round drawable with the first letter of the name, coloured by PopUpHandler on
        // each bind; it is both placeholder and error image, so a failed or missing online photo
        // still shows the initial.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(50)
                .height(50)
                .endConfig()
                .buildRound(String.valueOf(member.getName().charAt(0)), PopUpHandler.randomDrawableColorGenerator());

        if (ClubAppApplication.getInstance().isOnline()) {
            Glide.with(context).load(members.get(i).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(drawable)
                    .placeholder(drawable)
                    .dontAnimate()
                    .into(holder.photo);

        } else {
            // Offline, a null or whitespace-only blobImage shows the fixed member_holder drawable,
            // not the letter avatar.
            if (member.getBlobImage() != null && !member.getBlobImage().trim().isEmpty()) {

                // The path is the install directory path, a "/", then the blobImage value.
                File file = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(context) + "/" + member.getBlobImage());

                try {
                    Glide.with(context).load(Uri.fromFile(file))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(drawable)
                            .placeholder(drawable)
                            .dontAnimate()
                            .into(holder.photo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.photo.setImageResource(R.drawable.member_holder);
            }
        }

        // Profession is filled only for the member_recycler_view_row layout in MEMBER or
        // SEARCH_MEMBER mode; other layouts may lack that view, in which case findViewById left
        // the field null.
        if (mode == Mode.MEMBER && layout == R.layout.member_recycler_view_row) {
            holder.profession.setText(member.getBusiness());
        } else if (mode == Mode.SEARCH_MEMBER && layout == R.layout.member_recycler_view_row) {
            holder.profession.setText(member.getBusiness());
        }

        if (mode == Mode.MEMBER) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), MemberDetailActivity.class);
                    // MEMBER mode passes the JSON plus id, name and a "screen" marker; the other
                    // modes pass only the JSON.
                    intent.putExtra("member_info", new Gson().toJson(member).toString());
                    intent.putExtra("memberid", member.getId());
                    intent.putExtra("membername", member.getName());
                    intent.putExtra("screen", "member");
                    context.startActivity(intent);
                }
            });
        } else if (mode == Mode.BOARD_DIR) {
            // Overwrites the uppercased name set above with the name as stored; getPost() must be
            // non-null for toUpperCase.
            holder.name.setText(member.getName());
            holder.post.setText(member.getPost().toUpperCase());
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), BodDetailActivity.class);
                    intent.putExtra("member_info", new Gson().toJson(member).toString());
                    context.startActivity(intent);
                }
            });
        } else if (mode == Mode.SEARCH_MEMBER) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SearchDetailActivity.class);
                    intent.putExtra("member_info", new Gson().toJson(member).toString());
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }


    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView name, profession, memberType, post, dob;
        CircleImageView photo;
        public final View mView;

        MemberViewHolder(View v, Mode mode) {

            super(v);
            mView = v;

            // post is looked up only in BOARD_DIR mode and stays null otherwise; it is read only
            // when binding in that mode.
            if (mode == Mode.BOARD_DIR) {
                post = (TextView) v.findViewById(R.id.member_post);
            }
            name = (TextView) v.findViewById(R.id.member_name);
            photo = (CircleImageView) v.findViewById(R.id.img_thumbnail);
            profession = (TextView) v.findViewById(R.id.profession);

        }
    }

    public enum Mode {
        MEMBER, BOARD_DIR, SEARCH_MEMBER
    }
}
