/*
 * Shows a list of coupons in a RecyclerView, each row filled from a CouponBean. One status code
 * passed to the constructor applies to the whole list and decides how the status label and image
 * look on every row. Rows are inflated with the adapter as their click listener. Binding tags each
 * row with its position so that onClick can report that position to the ItemClickCallback.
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
import com.ralvetix.education.entities.CouponBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.TimestampFormatter;

import java.util.List;

public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.ViewHolder> implements View.OnClickListener {

    private List<CouponBean> coupons;
    private final Context context;
    private ItemClickCallback listener = null;
    /**
     * A list-wide state code, fixed at construction. Every row is styled by it rather than by
     * anything in its own bean.
     */
    int status;

    public MyCouponAdapter(
            List<CouponBean> coupons,
            Context context,
            ItemClickCallback listener,
            int status
    ) {
        this.coupons = coupons;
        this.context = context;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public MyCouponAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_my_coupon, parent, false);
        v.setOnClickListener(this);
        return new MyCouponAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyCouponAdapter.ViewHolder holder, int position) {
        CouponBean bean = coupons.get(position);

        // The position tag is rewritten on each bind so that onClick reports the row's current
        // position after recycling.
        holder.itemView.setTag(position);

        // Appending "" makes the discount into text. If the getter returns an int, a bare setText
        // call would treat it as a resource id instead.
        holder.discount.setText(bean.getDiscount() + "");
        holder.name.setText(bean.getName());
        // Builds one line from a fixed prefix, the formatted start time, a separator and the
        // formatted end time. Both timestamps are made into strings before they are formatted.
        holder.validity.setText("有效期：" + TimestampFormatter.formatTimestamp(bean.getStart_time() + "") + "至" + TimestampFormatter.formatTimestamp(bean.getEnd_time() + ""));

        // status: 0 hides the label, 1 shows the verification code, 2 used, otherwise expired
        switch (status) {
            case 0:
                holder.statusText.setVisibility(View.GONE);
                break;

            case 1:
                // With status 1, the label shows this coupon's own verification code. It is the
                // only case in which the label reads per-row data.
                holder.statusText.setText(bean.getVerification_code());
                break;

            case 2:
                holder.statusText.setText("已使用");
                // The colour is resolved from resources through the stored context on each bind.
                holder.statusText.setTextColor(context.getResources().getColor(R.color.green_dark));
                holder.image.setVisibility(View.GONE);
                break;

            default:
                holder.statusText.setText("已过期");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
                holder.image.setVisibility(View.GONE);
                break;
        }

        if (status == 0) {
            holder.statusText.setVisibility(View.GONE);
        } else if (status == 1) {
            holder.statusText.setText(bean.getVerification_code());
        } else if (status == 2) {
            holder.statusText.setText("已使用");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.green_dark));
            holder.image.setVisibility(View.GONE);
        } else {
            holder.statusText.setText("已过期");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
            holder.image.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public void onClick(View v) {
        // The tag set in onBindViewHolder is unboxed back to the position and passed to the
        // callback together with the tapped view.
        listener.onItemClick(v, (int) v.getTag());
    }


    /**
     * Caches the row's five views when the row is inflated, so that binding can reach them without
     * calling findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView discount;
        TextView name;
        TextView statusText;
        TextView validity;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.couponImage);
            discount = (TextView) itemView.findViewById(R.id.discount);
            name = (TextView) itemView.findViewById(R.id.couponName);
            statusText = (TextView) itemView.findViewById(R.id.statusText);
            validity = (TextView) itemView.findViewById(R.id.validity);
        }
    }
}
