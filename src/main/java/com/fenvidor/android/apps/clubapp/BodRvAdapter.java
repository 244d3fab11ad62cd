/*
 * Shows a flat list of BodModel rows in which each HEADER row is followed by its CHILD rows, and
 * lets a header hide or show its children. Hiding moves the CHILD rows out of the adapter's list
 * into the header model's invisibleMembers, and showing puts them back, so the list passed to the
 * constructor is changed in place and must be modifiable. getItemViewType returns each model's
 * type, which picks the holder built in onCreateViewHolder and the branch taken in
 * onBindViewHolder. Images come from the model's image value when online, or otherwise from a
 * photo file under the install directory. Tapping a header opens BodDetailActivity, and tapping a
 * child opens MemberDetailActivity, each with the model as JSON.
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

public class BodRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two view type values compared with BodModel.getType(); a model whose type is anything
     * else gets no holder from onCreateViewHolder.
     */
    public static final int HEADER = 0;
    public static final int CHILD = 1;
    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    private List<BodModel> data;

    public BodRvAdapter(Context cntx, List<BodModel> data) {
        this.data = data;
        // Resolves the theme's borderless selectable background once, so each child row created
        // later reuses the same resource id as its touch feedback.
        cntx.getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Context cntx = viewGroup.getContext();
        LayoutInflater mInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stays null unless the type is HEADER or CHILD.
        RecyclerView.ViewHolder vh = null;
        switch (type) {
            case CHILD:
                View v2 = mInflater.inflate(R.layout.bod_list_item, viewGroup, false);
                v2.setBackgroundResource(mBackground);
                vh = new ListItemViewHolder(v2);
                break;
            case HEADER:
                View v = mInflater.inflate(R.layout.bod_list_header, viewGroup, false);
                vh = new ListHeaderViewHolder(v);
                break;
        }
        return vh;
    }

    /**
     * Decodes Base64 text into a bitmap; any exception during decoding returns null, and
     * decodeByteArray itself returns null when the bytes are not an image.
     */
    public Bitmap getBitmapImage(String b64) {
        try {
            byte[] imageAsBytes = Base64.decode(b64, Base64.DEFAULT);
            Bitmap image = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            return image;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final BodModel item = data.get(position);
        switch (item.getType()) {
            case HEADER:
                final ListHeaderViewHolder itemController = (ListHeaderViewHolder) viewHolder;
                // Keeps the bound model on the holder so the listeners below can find the header's
                // current index with indexOf, since its position shifts as other headers hide or
                // show rows.
                itemController.refferalItem = item;
                itemController.header_title.setText(item.getMemberName());
                itemController.bodPost.setText(item.getPost());
                if (ClubAppApplication.getInstance().isOnline()) {
                    Glide.with(itemController.bodAvatar.getContext())
                            .load(data.get(position).getImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_bod)
                            .error(R.drawable.ic_bod)
                            .fitCenter()
                            .dontAnimate()
                            .into(itemController.bodAvatar);
                } else {
                    // Offline, a blank or whitespace-only photo name shows the default icon;
                    // otherwise the file is the install directory path plus "/" plus the photo
                    // name.
                    if (!data.get(position).getPhoto().trim().isEmpty()) {
                        File sd = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(itemController.bodAvatar.getContext()) + "/" + data.get(position).getPhoto());
                        try {
                            Glide.with(itemController.bodAvatar.getContext())
                                    .load(Uri.fromFile(sd))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.ic_bod)
                                    .placeholder(R.drawable.ic_bod)
                                    .dontAnimate()
                                    .into(itemController.bodAvatar);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemController.bodAvatar.setImageResource(R.drawable.ic_bod);
                    }
                }
                try {
                    // A header with hidden children shows its toggle unless the first hidden
                    // member is named "No Subcommittee"; a header with its children shown always
                    // shows it. An empty hidden list throws at get(0), which is caught here, so
                    // the toggle keeps whatever visibility the recycled view had.
                    if (item.getType() == HEADER && data.get(position).invisibleMembers != null) {
                        if (!data.get(position).invisibleMembers.get(0).getMemberName().equals("No Subcommittee")) {
                            itemController.btn_expand_toggle.setVisibility(View.VISIBLE);
                        } else {
                            itemController.btn_expand_toggle.setVisibility(View.GONE);
                        }
                        Log.d("SubCommitteeName", data.get(position).invisibleMembers.get(0).getMemberName());
                    } else {
                        itemController.btn_expand_toggle.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                itemController.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(v.getContext(), BodDetailActivity.class);
                        // Serialises the model found at the header's current index, which is the
                        // same object as refferalItem.
                        i.putExtra("member_info", new Gson().toJson(data.get(data.indexOf(itemController.refferalItem))).toString());

                        itemController.itemView.getContext().startActivity(i);


                    }
                });

                // A null invisibleMembers means the children are in the list, so the toggle shows
                // minus; a non-null list means they are hidden and the toggle shows plus.
                if (item.invisibleMembers == null)
                    itemController.btn_expand_toggle.setImageResource(R.drawable.circle_minus);
                else itemController.btn_expand_toggle.setImageResource(R.drawable.circle_plus);

                itemController.btn_expand_toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hiding removes each consecutive CHILD row after the header, stopping at
                        // the next HEADER or the end of the list. For data [H0, C1, C2, H3], i is
                        // 1 and C1 then C2 are removed from index 1, so count is 2 and rows 1 to 2
                        // are reported removed. A header with no children ends up with an empty,
                        // non-null list.
                        if (item.invisibleMembers == null) {
                            int headerIndex = data.indexOf(itemController.refferalItem);
                            int i = headerIndex + 1;
                            item.invisibleMembers = new ArrayList<BodModel>();
                            int count = 0;
                            while (data.size() > i && data.get(i).getType() == CHILD) {
                                item.invisibleMembers.add(data.remove(i));
                                count++;
                            }
                            notifyItemRangeRemoved(i, count);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.circle_plus);
                        } else {
                            // Showing reinserts the hidden rows in their saved order just after
                            // the header. With the header at 0 and two hidden rows, index moves
                            // from 1 to 3, so 3 - 0 - 1 = 2 rows are reported inserted at position
                            // 1.
                            int headerIndex = data.indexOf(itemController.refferalItem);
                            int index = headerIndex + 1;
                            for (BodModel infs : item.invisibleMembers) {
                                data.add(index, infs);
                                index++;
                            }
                            notifyItemRangeInserted(headerIndex + 1, index - headerIndex - 1);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.circle_minus);
                            // Setting the list back to null marks the header as showing its
                            // children, which the icon choice and the next click both depend on.
                            item.invisibleMembers = null;
                        }
                    }
                });
                break;

            case CHILD:

                final ListItemViewHolder itemCon = (ListItemViewHolder) viewHolder;
                // The upper-cased name is what the click listener below reads back and compares
                // with "NO SUBCOMMITTEE".
                itemCon.memberName.setText(data.get(position).getMemberName().toString().toUpperCase());
                itemCon.memberDOB.setText(data.get(position).getDob());
                itemCon.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = itemCon.memberName.getText().toString();
                        Log.d("name->", name);
                        if (!name.trim().toUpperCase().equals("NO SUBCOMMITTEE")) {
                            Intent intent = new Intent(v.getContext(), MemberDetailActivity.class);
                            // This listener uses the model bound to this row, so a header above it
                            // collapsing or expanding does not change which member's details open.
                            intent.putExtra("memberid", item.getMId().toString());
                            intent.putExtra("membername", item.getMemberName().toString());
                            intent.putExtra("member_info", new Gson().toJson(item).toString());
                            intent.putExtra("screen", "bod");
                            itemCon.itemView.getContext().startActivity(intent);
                        }
                    }
                });
                // Online child images use the same image value as headers, with no disk cache
                // strategy set.
                if (ClubAppApplication.getInstance().isOnline()) {
                    Glide.with(itemCon.memberImage.getContext())
                            .load(data.get(position).getImage())
                            .error(R.drawable.ic_bod)
                            .placeholder(R.drawable.ic_bod)
                            .fitCenter()
                            .into(itemCon.memberImage);
                } else {
                    // Same offline file path as for headers; for this request Glide uses
                    // member_holder as the placeholder because that call comes last.
                    if (!data.get(position).getPhoto().trim().isEmpty()) {
                        File sd = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(itemCon.memberImage.getContext()) + "/" + data.get(position).getPhoto());
                        try {
                            Glide.with(itemCon.memberImage.getContext())
                                    .load(Uri.fromFile(sd))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.ic_bod)
                                    .placeholder(R.drawable.ic_bod)
                                    .placeholder(R.drawable.member_holder)
                                    .into(itemCon.memberImage);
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

    /**
     * Returns the model's type as stored, so the view type always matches the case chosen in
     * onBindViewHolder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        final BodModel item = data.get(position);
        return item.getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the child row's views once, when the holder is created, so binding only has to set
     * their content.
     */
    private static class ListItemViewHolder extends RecyclerView.ViewHolder {
        public Item refferalItem;
        public TextView memberName;
        public TextView spouseName;
        public TextView memberDOB;
        public TextView memberDOM;
        public ImageView memberImage;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            this.memberName = (TextView) itemView.findViewById(R.id.memberName);
            this.spouseName = (TextView) itemView.findViewById(R.id.spouseName);
            this.memberDOB = (TextView) itemView.findViewById(R.id.memberDOB);
            this.memberDOM = (TextView) itemView.findViewById(R.id.memberDOM);
            this.memberImage = (ImageView) itemView.findViewById(R.id.avatar);

        }
    }

    /**
     * Holds the header row's views. refferalItem is reassigned on every bind, so it always points
     * to the model currently shown in this row.
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {

        public BodModel refferalItem;
        public TextView bodPost;
        public ImageView bodAvatar;
        public TextView header_title;
        public ImageView btn_expand_toggle;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);

            this.bodPost = (TextView) itemView.findViewById(R.id.member_post);
            this.bodAvatar = (ImageView) itemView.findViewById(R.id.bodAvatar);
            this.header_title = (TextView) itemView.findViewById(R.id.header_title);
            this.btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);

        }
    }
}
