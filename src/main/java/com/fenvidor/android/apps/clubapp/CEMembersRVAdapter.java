/*
 * Binds a list of committee member records to rows of list_item_commitee, setting each row's name
 * and loading its image with Glide. The user drawable is shown while an image loads and when
 * loading fails. The list passed to the constructor is kept as the same reference, and a null list
 * counts as empty.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.CE_Members;

import java.util.List;

public class CEMembersRVAdapter extends RecyclerView.Adapter<CEMembersRVAdapter.CEMembersViewHolder>{
    private Context context;
    List<CE_Members> ce_members;
    CEMembersRVAdapter(Context context, List<CE_Members> ce_members){
        this.context = context;
        this.ce_members = ce_members;
    }

    @Override
    public CEMembersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutIdForListItem = R.layout.list_item_commitee;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(layoutIdForListItem, parent, false);
        CEMembersViewHolder cemHolder = new CEMembersViewHolder(v);
        return cemHolder;
    }

    @Override
    public void onBindViewHolder(CEMembersViewHolder holder, int position) {
        CE_Members ce_members_mod = ce_members.get(position);
        holder.viewText.setText(ce_members_mod.getName());
        // Glide is tied to the context given to the constructor, not to the row's own view.
        Glide.with(context)
                .load(ce_members_mod.getImage())
                .error(R.drawable.user)
                .placeholder(R.drawable.user)
                .into(holder.viewImage);
    }
    @Override
    public int getItemCount() {return ce_members == null ? 0 : ce_members.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the text and image views once per inflated row, so binding does not search the view
     * tree again.
     */
    public static class CEMembersViewHolder extends RecyclerView.ViewHolder {
        private TextView viewText;

        public final View eView;
        private ImageView viewImage;
        CEMembersViewHolder(View itemView) {
            super(itemView);
            this.eView = itemView;
            viewText=(TextView)itemView.findViewById(R.id.viewText);
            viewImage=(ImageView)itemView.findViewById(R.id.viewImage);

        }
    }
}
