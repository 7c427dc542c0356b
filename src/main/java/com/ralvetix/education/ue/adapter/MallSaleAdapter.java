/*
 * Shows sale items from a list of MallBean as rows holding a square photo, a name and a total. The
 * photo's side is fixed at one fifth of the stored screen width when the adapter is built. Holders
 * are created from the row layout with the adapter as their click listener and tagged with their
 * position when bound. A click forwards that position to the ItemClickCallback given at
 * construction.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.MallBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.util.List;

public class MallSaleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Backing list, kept by reference; a null list reports zero items.
     */
    private List<MallBean> items;
    private Context context;
    private ItemClickCallback listener = null;
    /**
     * One fifth of the stored screen width, used for both photo dimensions: a width of 1080 gives
     * 216.
     */
    int itemSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSale((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MallSaleAdapter(List<MallBean> dataHolder, Context mContext, ItemClickCallback mListener) {
        this.items = dataHolder;
        this.context = mContext;
        this.listener = mListener;
        this.itemSize = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey) * 1 / 5;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mall_sale_list_item, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    public void bindSale(ViewHolder viewHolder, int pos){
        MallBean mallBean = items.get(pos);
        // Position tag read back by onClick.
        viewHolder.itemView.setTag(pos);
        AppUtils.setViewSize(viewHolder.photo, itemSize, itemSize);
        viewHolder.name.setText(mallBean.getName());
        // The total is converted to text by concatenation, with a fixed suffix character appended.
        viewHolder.total.setText(mallBean.getTotal() + "金");
        // Uses the plain image loader on the site base URL plus the bean's photo path, with no
        // blur.
        AppUtils.loadImage(context, viewHolder.photo, ApiUrls.siteUrl + mallBean.getPhoto());

    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // Forwards the row and the Integer position stored by bindSale.
        listener.onItemClick(v, (int)v.getTag());
    }

    /**
     * Caches the photo, name and total views of one inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView photo;
        TextView name;
        TextView total;

        public ViewHolder(View itemView) {
            super(itemView);

            photo = (ImageView) itemView.findViewById(R.id.mall_sale_item_image);
            name = (TextView) itemView.findViewById(R.id.mall_sale_item_title);
            total = (TextView) itemView.findViewById(R.id.mall_sale_item_total);
        }
    }
}
