/*
 * Shows members in a paged list in which a null list entry stands for a loading row drawn as an
 * indeterminate progress bar. The constructor attaches a scroll listener, only when the
 * RecyclerView already uses a LinearLayoutManager, that calls onLoadMore once the last visible
 * position comes within visibleThreshold of the end. It then sets loading, so no further call
 * happens until setLoaded; the caller has to call setLoaded after each page or paging stops.
 * Member rows show the uppercased name in a bold asset font, the business and a Glide-loaded
 * photo, and open MemberDetailActivity with the member id and name.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Member;

import java.util.List;

public class MemberPaginationRvAdapter extends RecyclerView.Adapter {

    /**
     * Codes returned by getItemViewType: a non-null entry is VIEW_ITEM, a null one VIEW_PROG.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Each instance of this adapter holds its own list; constructing a new adapter leaves the
     * lists of the others untouched.
     */
    private List<Member> membersList;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Refreshed on every scroll event and read only inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is triggered until setLoaded, blocking repeat onLoadMore calls.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;

    /**
     * The given list object is stored as is, so appendMembers adds to that same list. The layout
     * manager must be set on the RecyclerView before this runs, or no scroll listener is added and
     * onLoadMore never fires.
     */
    public MemberPaginationRvAdapter(Context context, List<Member> members, RecyclerView recyclerView) {

        this.context = context;
        membersList = members;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example: 40 items with last visible position 35 gives 40 <= 40 and
                            // triggers; at position 34, 40 <= 39 is false.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached

                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }

                                // Set even when no listener is registered, so a listener added
                                // later gets no call until setLoaded.
                                loading = true;
                            }
                        }
                    });
        }

    }

    /**
     * Appends into this adapter's list and reports just the inserted range.
     */
    public void appendMembers(List<Member> memberList) {
        int start = membersList.size();
        membersList.addAll(memberList);
        notifyItemRangeInserted(start, memberList.size());
    }

    /**
     * Swaps the list reference and redraws every row; later appends go into this new list, and the
     * loading flag is left unchanged.
     */
    public void updateMembers(List<Member> memberList) {
        membersList = memberList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry at a position selects the progress row.
        return membersList.get(position) != null ? VIEW_ITEM : VIEW_PROG;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {

            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.member_recycler_view_row, parent, false);

            vh = new MemberViewHolder(v);

        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);

        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MemberViewHolder) {

            final Member member = membersList.get(position);

            MemberViewHolder userViewHolder = (MemberViewHolder) holder;
            // The name must be non-null; it is uppercased in the default locale.
            userViewHolder.name.setText(member.getName().toUpperCase());
            // The font is loaded from assets again on every bind.
            Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            userViewHolder.name.setTypeface(myFont);
            userViewHolder.profession.setText(member.getBusiness());
            Glide.with(userViewHolder.photo.getContext())
                    .load(member.getImage())
                    .centerCrop()
                    .placeholder(R.drawable.member_holder)
                    .crossFade()
                    .into(userViewHolder.photo);

            // Replaces the empty listener set in MemberViewHolder's constructor with one bound to
            // this position's member.
            userViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), MemberDetailActivity.class);
                    intent.putExtra("memberid", member.getId());
                    intent.putExtra("membername", member.getName());
                    context.startActivity(intent);
                }
            });
        } else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Call after a page is added so the next scroll near the end can trigger onLoadMore again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return membersList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView name, profession;
        ImageView photo;
        public final View mView;

        public MemberViewHolder(View v) {

            super(v);
            mView = v;
            name = (TextView) itemView.findViewById(R.id.member_name);
            photo = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            profession = (TextView) itemView.findViewById(R.id.profession);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
