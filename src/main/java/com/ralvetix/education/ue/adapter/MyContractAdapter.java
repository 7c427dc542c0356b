/*
 * Shows a list of contract orders in a RecyclerView, one row per ContractBean. The constructor
 * reads the stored screen width once and derives an image size that every bind reuses.
 * onCreateViewHolder inflates a row and makes the adapter its click listener. onBindViewHolder
 * fills the row and tags it with its position, which onClick reads back to tell the
 * ItemClickCallback which row was tapped.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.ContractBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TimestampFormatter;

import java.util.List;

public class MyContractAdapter extends RecyclerView.Adapter<MyContractAdapter.ViewHolder> implements View.OnClickListener {

    private List<ContractBean> contracts;
    private Context context;
    private ItemClickCallback listener = null;
    /**
     * Image width in pixels, computed once. For example, a stored width of 1080 gives 1080 * 1 / 3
     * - 20 = 340, and integer division drops any remainder.
     */
    int itemSize;

    public MyContractAdapter(
            List<ContractBean> contracts,
            Context context,
            ItemClickCallback listener) {
        this.contracts = contracts;
        this.context = context;
        this.listener = listener;
        // image width: a third of the stored screen width, minus a margin
        int width = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        this.itemSize = width * 1 / 3 - 20;
    }

    @Override
    public MyContractAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_my_contract, parent, false);
        v.setOnClickListener(this);
        return new MyContractAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyContractAdapter.ViewHolder holder, int position) {
        ContractBean bean = contracts.get(position);

        // The tag carries the bound position for onClick. It is rewritten on every bind because a
        // recycled row can be bound to a different position.
        holder.itemView.setTag(position);
        // The height is two thirds of the width with integer division, so a width of 340 gives
        // 226, and the image is pinned to the parent's left edge.
        AppUtils.setViewSizeWithRule(holder.image, itemSize, itemSize * 2 / 3, RelativeLayout.ALIGN_PARENT_LEFT);
        // The photo value is appended to ApiUrls.siteUrl to build the address that loadImage
        // fetches.
        AppUtils.loadImage(context, holder.image, ApiUrls.siteUrl + bean.getPhoto());

        holder.title.setText(bean.getOrgan_name());
        holder.orderNo.setText("订单编号:" + bean.getId());
        holder.type.setText(bean.getType_name());
        holder.price.setText(bean.getTotal() + "元");
        // Concatenating with "" turns the add time into the string that formatTimestamp is given.
        holder.date.setText(TimestampFormatter.formatTimestamp("" + bean.getAdd_time()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created and onBindViewHolder is never
        // reached.
        return contracts == null ? 0 : contracts.size();
    }

    @Override
    public void onClick(View v) {
        // The tag was stored as an Integer in onBindViewHolder, and the cast unboxes it back to
        // the row position.
        listener.onItemClick(v, (int) v.getTag());
    }


    /**
     * Holds the row's views, looked up once when the row is inflated so that binding does not
     * search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView orderNo;
        TextView date;
        TextView type;
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.contractImage);
            title = (TextView) itemView.findViewById(R.id.contractTitle);
            orderNo = (TextView) itemView.findViewById(R.id.orderNo);
            date = (TextView) itemView.findViewById(R.id.date);
            type = (TextView) itemView.findViewById(R.id.type);
            price = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
