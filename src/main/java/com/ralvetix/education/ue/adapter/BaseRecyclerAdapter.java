/*
 * Generic RecyclerView adapter that keeps items in a list and has subclasses create and bind the
 * row holders. Each item view it creates gets the same shared click listener, which forwards to an
 * optional itemEventListener. getItemCount and onBindViewHolder both read the same items list, so
 * any code that changes the list must notify the adapter afterwards, as clearItems does.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items = new ArrayList<>();
    protected LayoutInflater inflater;
    PositionCallback itemEventListener;
    private PositionClickListener clickHandler;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // One listener instance serves every item view. itemEventListener is read at click time
        // and checked for null, so it can be set or left unset after holders already exist.
        clickHandler = new PositionClickListener() {
            @Override
            public void onPositionClick(int position, long id) {
                if (BaseRecyclerAdapter.this.itemEventListener != null)
                    BaseRecyclerAdapter.this.itemEventListener.onPositionClick(position, id);
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = onCreateItemViewHolder(parent, viewType);
        // A null holder from a subclass is returned as is, with no tag and no listener attached.
        if (holder != null) {
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(clickHandler);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes items directly, so it must stay below items.size(). getItemCount
        // ensures this only while every change to the list is followed by a notification.
        bindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    protected final void clearItems() {
        items.clear();
        // Without this call the RecyclerView would keep showing rows for items that are no longer
        // in the list.
        notifyDataSetChanged();
    }
}
