/*
 * Shows each stored SearchDb term's name in an item_search_history row and reports row clicks to
 * the caller's ItemClickCallback with the row's position. The adapter keeps and reads the list it
 * was given, so the caller must notify it after changing that list. Clicks reach one shared
 * onClick, which reads the position from the tag that binding wrote.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.dbbean.SearchDb;
import com.ralvetix.education.listener.ItemClickCallback;

import java.util.List;

/**
 * Lists the stored search terms (搜索历史), one per row.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements View.OnClickListener {

    private List<SearchDb> terms;
    private Context context;
    private ItemClickCallback listener = null;

    public SearchAdapter(
            List<SearchDb> terms,
            Context context,
            ItemClickCallback listener) {
        this.terms = terms;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        v.setOnClickListener(this);
        return new SearchAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.ViewHolder holder, int position) {
        // The tag is written on every bind so the shared onClick can report whichever item this
        // recycled view now shows.
        holder.itemView.setTag(position);
        // The list is indexed directly by position, so it must not shrink without a matching
        // notify call.
        holder.name.setText(terms.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return terms == null ? 0 : terms.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in onBindViewHolder.
        listener.onItemClick(v, (int) v.getTag());
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the holder is created, then reused on every bind.
         */
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.searchName);
        }
    }
}
