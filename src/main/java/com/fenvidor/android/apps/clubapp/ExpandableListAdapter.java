/*
 * Keeps a flat list of HEADER and CHILD items where each header can collapse and expand the CHILD
 * items that directly follow it. Collapsing moves that run of children out of data into the header
 * Item's invisibleChildren list. Expanding puts them back in order and sets the field to null, so
 * a null invisibleChildren means the header is expanded. Mode picks the child layout and what gets
 * bound: birthdays show name, date of birth and photo, while anniversaries show member, spouse,
 * date and photo. Tapping a person's name opens PopUpHandler's overlay with that person's mobile
 * number and image. The caller's list is stored without copying and is changed in place.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Item;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item> data;
    /**
     * These values are stored in Item.type and also serve directly as view types through
     * getItemViewType.
     */
    public static final int HEADER = 0;
    public static final int CHILD = 1;

    /**
     * Resource id of the theme's borderless selectable background, resolved once in the
     * constructor. Child rows use it for touch feedback.
     */
    private int mBackground;
    private final TypedValue mTypedValue = new TypedValue();
    private Mode mode;

    public ExpandableListAdapter(Context context, List<Item> data, Mode mode) {
        this.data = data;
        this.mode = mode;
        // Passing true resolves attribute references, so resourceId holds the final drawable id
        // rather than another attribute.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        switch (viewType) {
            case HEADER:
                LayoutInflater inflater = (LayoutInflater) parent.getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.list_header, parent, false);
                holder = new ListHeaderViewHolder(view);
                break;

            case CHILD:
                // Both modes use ListItemViewHolder, which looks up all four text views. Each
                // layout only needs the views that its mode actually binds: birthday binds
                // memberName, memberDOB and the avatar, while anniversary also binds spouseName
                // and memberDOM.
                if (mode == Mode.BIRTHDAY) {
                    LayoutInflater inflater1 = (LayoutInflater) parent.getContext().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view1 = inflater1.inflate(R.layout.bday_list_item, parent, false);
                    view1.setBackgroundResource(mBackground);
                    holder = new ListItemViewHolder(view1);
                    return holder;
                } else if (mode == Mode.ANNIVERSARY) {
                    LayoutInflater inflater1 = (LayoutInflater) parent.getContext().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view1 = inflater1.inflate(R.layout.aniversary_list_item, parent, false);
                    view1.setBackgroundResource(mBackground);
                    holder = new ListItemViewHolder(view1);
                    return holder;
                }

                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Item item = data.get(position);

        switch (item.type) {
            case HEADER:

                final ListHeaderViewHolder itemController = (ListHeaderViewHolder) holder;
                // The header's Item is kept on the holder so the click handler can look up its
                // current index. That index changes as other headers collapse or expand, so the
                // bind-time position cannot be used.
                itemController.refferalItem = item;
                itemController.header_title.setText(item.memberName);

                // A null invisibleChildren means the children are currently shown, so the icon
                // offers to collapse them.
                if (item.invisibleChildren == null) {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.circle_minus);
                } else {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.circle_plus);
                }

                itemController.btn_expand_toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<>();
                            int count = 0;
                            // Collapse example: data is [H, C1, C2, H2] with the header at index
                            // 0. The loop removes index 1 twice, taking C1 and then C2, and stops
                            // when it reaches H2. That gives count = 2 and
                            // notifyItemRangeRemoved(1, 2).
                            int pos = data.indexOf(itemController.refferalItem);
                            // The loop stops at the end of the list or at the next non-CHILD item,
                            // so only this header's own run of children is hidden.
                            while (data.size() > pos + 1 && data.get(pos + 1).type == CHILD) {
                                item.invisibleChildren.add(data.remove(pos + 1));
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.circle_plus);
                        } else {
                            int pos = data.indexOf(itemController.refferalItem);
                            // Expand example: the header is at index 0 with two hidden children.
                            // index goes from 1 to 3, and the inserted count is 3 - 0 - 1 = 2. An
                            // empty hidden list inserts nothing and gives a count of 0.
                            int index = pos + 1;
                            for (Item i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.circle_minus);
                            // Setting the field back to null marks the header as expanded for the
                            // next bind and the next click.
                            item.invisibleChildren = null;
                        }
                    }
                });

                break;

            case CHILD:

                if (mode == Mode.BIRTHDAY) {

                    final ListItemViewHolder itemCon = (ListItemViewHolder) holder;

                    // The name is shown in upper case. The click check below compares the
                    // displayed text against upper-case section labels.
                    itemCon.memberName.setText(data.get(position).memberName.toString().toUpperCase());
                    itemCon.memberDOB.setText(data.get(position).memberDOB);

                    // Captured as finals, so the listener uses this row's data. Every bind
                    // replaces the listener on a recycled holder.
                    final String memberMobile = data.get(position).getMemberMobile();
                    final String memberImage = data.get(position).getImage();

                    itemCon.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The text is read back from the view. Rows whose text is one of the
                            // section labels, such as "NO BIRTHDAYS" or "TODAY", are markers
                            // rather than people, so they open no popup.
                            String name = itemCon.memberName.getText().toString();
                            Log.d("name->", name);
                            if (!(name.trim().toUpperCase().equals("NO ANNIVERSARIES") || name.trim().toUpperCase().equals("NO BIRTHDAYS") ||
                                    name.trim().toUpperCase().equals("TODAY") || name.trim().toUpperCase().equals("NEXT WEEK") ||
                                    name.equals("LAST WEEK")))
                                PopUpHandler.showOverlayPopup(view.getContext(), name, memberMobile, memberImage);
                        }
                    });

                    // ic_cake is shown when the image fails to load.
                    Glide
                            .with(itemCon.memberImage.getContext())
                            .load(data.get(position).getImage())
                            .error(R.drawable.ic_cake)
                            .fitCenter()
                            .into(itemCon.memberImage);

                } else if (mode == Mode.ANNIVERSARY) {

                    final ListItemViewHolder itemCon = (ListItemViewHolder) holder;

                    itemCon.memberName.setText(data.get(position).memberName.toString().toUpperCase());
                    itemCon.spouseName.setText(data.get(position).spouseName.toString().toUpperCase());

                    final String spouseMobile = data.get(position).getSpouseMobile();
                    final String spouseImage = data.get(position).getSpouseImage();

                    // The spouse and the member get separate listeners, so each name opens the
                    // popup with that person's own mobile number and image.
                    itemCon.spouseName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("spouseMobile: ", spouseMobile);
                            Log.d("spouseImage: ", spouseImage);

                            String name = itemCon.spouseName.getText().toString();
                            Log.d("name->", name);
                            if (!(name.trim().toUpperCase().equals("NO ANNIVERSARIES") || name.trim().toUpperCase().equals("NO BIRTHDAYS") ||
                                    name.trim().toUpperCase().equals("TODAY") || name.trim().toUpperCase().equals("NEXT WEEK") ||
                                    name.equals("LAST WEEK")))
                                PopUpHandler.showOverlayPopup(view.getContext(), name, spouseMobile, spouseImage);
                        }
                    });
                    // Anniversary rows show memberDOM where birthday rows show memberDOB.
                    itemCon.memberDOM.setText(data.get(position).memberDOM);

                    final String memberMobile = data.get(position).getMemberMobile();
                    final String memberImage = data.get(position).getImage();

                    itemCon.memberName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("memberMobile: ", memberMobile);
                            Log.d("memberImage: ", memberImage);

                            String name = itemCon.memberName.getText().toString();
                            Log.d("name->", name);
                            if (!(name.trim().toUpperCase().equals("NO ANNIVERSARIES") || name.trim().toUpperCase().equals("NO BIRTHDAYS") ||
                                    name.trim().toUpperCase().equals("TODAY") || name.trim().toUpperCase().equals("NEXT WEEK") ||
                                    name.equals("LAST WEEK")))
                                PopUpHandler.showOverlayPopup(view.getContext(), name, memberMobile, memberImage);
                        }
                    });

                    Glide
                            .with(itemCon.memberImage.getContext())
                            .load(data.get(position).getImage())
                            .error(R.drawable.ic_cake)
                            .fitCenter()
                            .into(itemCon.memberImage);

                    // Without a spouse name, push the member name down to keep it centred
                    if (itemCon.spouseName.getText() == null || itemCon.spouseName.getText().length() == 0) {
                        // setMargins works in pixels, so the top offset is 40 raw pixels, not dp.
                        // The left, right and bottom margins are set to 0.
                        ViewGroup.MarginLayoutParams params =
                                (ViewGroup.MarginLayoutParams) itemCon.memberName.getLayoutParams();
                        params.setMargins(0, 40, 0, 0);
                        itemCon.memberName.setLayoutParams(params);
                    }

                }
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every Item's type must be HEADER or CHILD, because onCreateViewHolder only builds
        // holders for those two values.
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        // Shrinks and grows as headers collapse and expand, because hidden children are taken out
        // of data.
        return data.size();
    }

    /*** ViewHolders ***/

    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView header_title;
        public ImageView btn_expand_toggle;
        /**
         * Set on each bind and read by the toggle's click handler to find this header's current
         * index in data.
         */
        public Item refferalItem;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }

    }

    private static class ListItemViewHolder extends RecyclerView.ViewHolder {

        public TextView memberName, spouseName, memberDOB, memberDOM;
        public ImageView memberImage;
        public Item refferalItem;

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
     * Picks the child layout in onCreateViewHolder and the binding branch in onBindViewHolder.
     */
    public enum Mode {BIRTHDAY, ANNIVERSARY}

}
