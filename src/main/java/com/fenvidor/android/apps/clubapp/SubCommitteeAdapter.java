/*
 * Adapts a flat list of BodModel in which each model's type is HEADER (0) or CHILD (1), with a
 * header's child rows directly after it. getItemViewType returns the model's type, so
 * onCreateViewHolder inflates the matching layout. A header's toggle collapses its group by moving
 * the child rows that follow it into the header's invisibleMembers list, and expands it by
 * inserting them back; a null list means expanded. The constructor keeps the caller's list
 * reference, so these changes to the list are visible to whoever passed it in. Tapping a header
 * opens SubCommitteeActivity; tapping a child opens SCMemberDetailActivity, unless the child is
 * the "No Subcommittee" row.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.BodModel;
import com.fenvidor.android.apps.clubapp.model.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubCommitteeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must equal what BodModel.getType returns, since the model's type is used
     * directly as the view type.
     */
    public static final int HEADER = 0;
    public static final int CHILD = 1;

    private List<BodModel> data;
    /**
     * Resource id of the theme's borderless selectable background, resolved once in the
     * constructor and applied to every child row.
     */
    private int mBackground;
    private final TypedValue mTypedValue = new TypedValue();


    public SubCommitteeAdapter(Context context, List<BodModel> data) {
        this.data = data;
        // resolveRefs is true, so resourceId names the drawable itself rather than the attribute.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
    }

    /**
     * If Header, inflate Header. If Child, inflate Child.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case HEADER:
                LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                View mCustomView = mInflater.inflate(R.layout.subcommittee_list_header, parent,false);
                return new ListHeaderViewHolder(mCustomView);
            case CHILD:
                LayoutInflater mItemInflater = (LayoutInflater) parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                View mItemCustomView = mItemInflater.inflate(R.layout.subcommittee_list_item, parent,false);
                mItemCustomView.setBackgroundResource(mBackground);
                return new ListItemViewHolder(mItemCustomView);
        }
        // Any view type other than HEADER or CHILD gets null.
        return null;
    }

    /**
     * Decodes Base64 text into a bitmap. It returns null when decoding throws, and BitmapFactory
     * also returns null for bytes that are not an image.
     */
    public Bitmap getBitmapImage(String s) {

        try {
            byte[] encodeByte = Base64.decode(s, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bmp;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Depending on the View Type, we'll bind a different kind of data. Headers get titles. Children
     * Get Data from their parents (titles, content). The toggle button is given behavior here too.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that the click listeners below act on the model this row was bound with.
        final BodModel item = data.get(position);

        switch(item.getType()){
            case HEADER:
                final ListHeaderViewHolder itemController = (ListHeaderViewHolder) holder;
                // Kept on the holder so the click handlers can find the header's current index
                // with indexOf, since its position shifts as groups above it collapse or expand.
                itemController.refferalItem = item;
                itemController.header_title.setText(item.getMemberName());
                itemController.bodPost.setText(item.getPost());
                // Uses the same online/offline image choice as the detail screen, with ic_bod as
                // the fallback.
                if (ClubAppApplication.getInstance().isOnline()) {
                    Glide.with(itemController.bodAvatar.getContext()).load(data.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_bod).error(R.drawable.ic_bod).fitCenter().dontAnimate().into(itemController.bodAvatar);
                } else {
                    if (!data.get(position).getPhoto().trim().isEmpty()) {
                        File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(itemController.bodAvatar.getContext()) + "/" + data.get(position).getPhoto());
                        try {
                            Glide.with(itemController.bodAvatar.getContext()).load(Uri.fromFile(imgFile)).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_bod).placeholder(R.drawable.ic_bod).dontAnimate().into(itemController.bodAvatar);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemController.bodAvatar.setImageResource(R.drawable.ic_bod);
                    }
                }
                // A header whose hidden list starts with a member named "No Subcommittee" gets no
                // toggle; an expanded header (null list) shows one. If the hidden list is empty,
                // get(0) throws, the error is logged, and the toggle keeps the visibility the
                // recycled view already had.
                try {

                    if (item.getType() == 0) {
                        if (data.get(position).invisibleMembers != null) {
                            if (!data.get(position).invisibleMembers.get(0).getMemberName().equals("No Subcommittee")) {
                                itemController.btn_expand_toggle.setVisibility(View.VISIBLE);
                            } else {
                                itemController.btn_expand_toggle.setVisibility(View.GONE);
                            }
                            String getSubCommittee = data.get(position).invisibleMembers.get(0).getMemberName();
                            Log.d("SubCommitteeName", getSubCommittee);
                        } else {
                            itemController.btn_expand_toggle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        itemController.btn_expand_toggle.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                itemController.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent;
                        intent = new Intent(view.getContext(), SubCommitteeActivity.class);
                        // Serializes the header's model into MEMBER_INFO for SubCommitteeActivity
                        // to decode.
                        intent.putExtra(SubCommitteeActivity.MEMBER_INFO, new Gson().toJson(data.get(data.indexOf(itemController.refferalItem))).toString());
                        itemController.itemView.getContext().startActivity(intent);
                    }
                });

                // Minus while expanded (null hidden list), plus while collapsed.
                if (item.invisibleMembers == null) {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.circle_minus);
                } else {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.circle_plus);
                }

                itemController.btn_expand_toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.invisibleMembers == null) {
                            // Collapse: move the following child rows into the header's hidden list
                            item.invisibleMembers = new ArrayList<BodModel>();
                            int count = 0;
                            int pos = data.indexOf(itemController.refferalItem);
                            // Removing always at pos + 1 works because each remove shifts the next
                            // row into that index. With [H0, C1, C2, H3] and a tap on H0, C1 and
                            // C2 are moved and the loop stops at H3, leaving count 2. A header
                            // with no children gets an empty list and count 0.
                            while (data.size() > pos + 1 && data.get(pos + 1).getType() == CHILD) {
                                item.invisibleMembers.add(data.remove(pos + 1));
                                count++;
                            }
                            // A single range notification is enough because the removed rows were
                            // contiguous.
                            notifyItemRangeRemoved(pos + 1, count);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.circle_plus);
                        } else {
                            // Expand: put the hidden child rows back right after the header
                            int pos = data.indexOf(itemController.refferalItem);
                            int index = pos + 1;
                            for (BodModel i : item.invisibleMembers) {
                                data.add(index, i);
                                index++;
                            }
                            // Continuing the example: C1 goes in at 1 and C2 at 2, so index ends
                            // at 3 and the inserted count is 3 - 0 - 1 = 2.
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.circle_minus);
                            // Setting the list back to null marks the group as expanded, both for
                            // the icon on rebind and for the next tap.
                            item.invisibleMembers = null;
                        }
                    }
                });
                break;
            case CHILD:
                final ListItemViewHolder itemCon = (ListItemViewHolder) holder;

                // Uppercased here, and the click handler below compares this uppercased text with
                // "NO SUBCOMMITTEE".
                itemCon.memberName.setText(data.get(position).getMemberName().toString().toUpperCase());

                // The raw stored date is shown, unlike the day-month form used on the detail
                // screen.
                itemCon.memberDOB.setText(data.get(position).getDob());

                itemCon.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = itemCon.memberName.getText().toString();
                        Log.d("name->", name);
                        // Tapping the placeholder "No Subcommittee" row does nothing.
                        if (name.trim().toUpperCase().equals("NO SUBCOMMITTEE")) {

                        } else {
                            Intent intent = new Intent(view.getContext(), SCMemberDetailActivity.class);
                            // item is the model this row was bound with, so it stays the shown
                            // member after a collapse or expand above this row.
                            intent.putExtra("memberid", item.getMId().toString());
                            intent.putExtra("membername", item.getMemberName().toString());
                            intent.putExtra(com.fenvidor.android.apps.clubapp.SubCommitteeActivity.MEMBER_INFO, new Gson().toJson(item).toString());
                            intent.putExtra("screen", "bod");
                            itemCon.itemView.getContext().startActivity(intent);
                        }

                    }
                });
                // Same online/offline choice as the header avatar.
                if (ClubAppApplication.getInstance().isOnline()) {
                    Glide.with(itemCon.memberImage.getContext()).load(data.get(position).getImage()).error(R.drawable.ic_bod).placeholder(R.drawable.ic_bod).fitCenter().into(itemCon.memberImage);
                } else {
                    if (!data.get(position).getPhoto().trim().isEmpty()) {
                        File imgFile = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(itemCon.memberImage.getContext()) + "/" + data.get(position).getPhoto());
                        try {
                            Glide.with(itemCon.memberImage.getContext()).load(Uri.fromFile(imgFile)).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_bod).placeholder(R.drawable.ic_bod).placeholder(R.drawable.member_holder).into(itemCon.memberImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemCon.memberImage.setImageResource(R.drawable.ic_bod);
                    }
                }
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type selects the layout, so headers and children can sit anywhere in the
        // list.
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Counts only visible rows; children of a collapsed header live in that header's hidden
        // list until it is expanded.
        return data.size();
    }

    /**
     * Child View Holder (member item).
     */
    private static class ListItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Child row views, looked up once when the holder is created and reused across bindings.
         */
        public TextView memberName;
        public TextView spouseName;
        public TextView memberDOB;
        public TextView memberDOM;
        public Item refferalItem;
        public ImageView memberImage;


        public ListItemViewHolder(View itemView) {
            super(itemView);

            memberName = (TextView) itemView.findViewById(R.id.memberName);
            spouseName = (TextView) itemView.findViewById(R.id.spouseName);
            memberDOB = (TextView) itemView.findViewById(R.id.memberDOB);
            memberDOM = (TextView) itemView.findViewById(R.id.memberDOM);
            memberImage = (ImageView) itemView.findViewById(R.id.avatar);

        }
    }

    /**
     * Header View Holder (Title Item).
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header_title;
        public TextView bodPost;
        public ImageView bodAvatar;
        /**
         * Set on every bind, so it always refers to the header currently shown by this recycled
         * holder.
         */
        public BodModel refferalItem;
        public ImageView btn_expand_toggle;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            bodPost = (TextView) itemView.findViewById(R.id.member_post);
            bodAvatar = (ImageView) itemView.findViewById(R.id.bodAvatar);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }
    }


}
