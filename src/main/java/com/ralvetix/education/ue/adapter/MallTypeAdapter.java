/*
 * Lists mall categories from a list of MallTypeBean, each row showing an icon and the category
 * name. The icon is loaded from the site URL plus the bean's icon path. Rows are inflated with the
 * adapter as click listener and tagged with their position on bind. A click hands that position to
 * the ItemClickCallback given in the constructor. No size is computed from the screen width, so
 * the row layout alone decides the icon size.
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
import com.ralvetix.education.entities.MallTypeBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;

import java.util.List;

public class MallTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Backing list, used by reference; null yields an empty list view.
     */
    private List<MallTypeBean> types;
    private Context context;
    private ItemClickCallback listener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindType((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MallTypeAdapter(List<MallTypeBean> dataHolder, Context mContext, ItemClickCallback mListener) {
        this.types = dataHolder;
        this.context = mContext;
        this.listener = mListener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mall_type_list_item, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    public void bindType(ViewHolder viewHolder, int pos){
        MallTypeBean type = types.get(pos);
        // Stores the position so the shared click handler can tell which category was pressed.
        viewHolder.itemView.setTag(pos);
        // The site base URL is prefixed to the bean's icon path before loading.
        AppUtils.loadImage(context, viewHolder.icon, ApiUrls.siteUrl + type.getIcon());
        viewHolder.name.setText(type.getName());
    }

    @Override
    public int getItemCount() {
        return null == types ? 0 : types.size();
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer set in bindType, since it is unboxed to the position.
        listener.onItemClick(v, (int)v.getTag());
    }

    /**
     * Holds the icon and name views of one inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.mall_type_item_icon);
            name = (TextView) itemView.findViewById(R.id.mall_type_item_name);
        }
    }

}
