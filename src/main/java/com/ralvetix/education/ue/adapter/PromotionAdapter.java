/*
 * Builds one item_promotion row per PromotionBean and routes row clicks to the caller's
 * ItemClickCallback. The adapter registers itself as the click listener on every row it creates.
 * Binding stores the row's position in the view tag, and onClick reads that tag back and passes it
 * with the clicked view. So the callback always gets the position the row was last bound to, even
 * after recycling.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.PromotionBean;
import com.ralvetix.education.listener.ItemClickCallback;

import java.util.List;

/**
 * Lists promotional courses (促销课程). PromotionBean has no fields yet, so a row has nothing of
 * its own to show; its title stays as the layout has it.
 */
public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> implements View.OnClickListener {

    private List<PromotionBean> promotions;
    private Context context;
    /**
     * Called on every row click with the tagged position. Only the constructor sets it.
     */
    private ItemClickCallback listener = null;

    public PromotionAdapter(
            List<PromotionBean> promotions,
            Context context,
            ItemClickCallback listener) {
        this.promotions = promotions;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PromotionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion, parent, false);
        // One listener, the adapter itself, serves every row. This works because onBindViewHolder
        // rewrites the tag on each bind, so a recycled view reports its current position rather
        // than the one it was created for.
        v.setOnClickListener(this);
        return new PromotionAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PromotionAdapter.ViewHolder holder, int position) {
        // The position is stored boxed as an Integer, and onClick unboxes it with the (int) cast.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return promotions == null ? 0 : promotions.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in onBindViewHolder.
        listener.onItemClick(v, (int) v.getTag());
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.promotionTitle);
        }
    }
}
