/*
 * Fills a RecyclerView with one row per VoucherBean: the code after a fixed label and a status
 * line. The status is the same for every row and comes from the type passed to the constructor, so
 * used and unused vouchers are shown by separate adapters. Clicks go through the adapter itself,
 * which reads the row position from the view tag and hands it to the ItemClickCallback.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.VoucherBean;
import com.ralvetix.education.listener.ItemClickCallback;

import java.util.List;

/**
 * Lists exchange vouchers (兑换券) with their codes. The type is fixed when the adapter is built:
 * 0 shows every row as unused, 1 as used.
 */
public class MyVoucherAdapter extends RecyclerView.Adapter<MyVoucherAdapter.ViewHolder> implements View.OnClickListener {

    private List<VoucherBean> vouchers;
    /**
     * Used only to read the status colours.
     */
    private final Context context;
    private ItemClickCallback listener = null;
    /**
     * 0 unused, 1 used (the tab's "type" argument).
     */
    int type;

    public MyVoucherAdapter(
            List<VoucherBean> vouchers,
            Context context,
            ItemClickCallback listener,
            int type) {
        this.vouchers = vouchers;
        this.context = context;
        this.listener = listener;
        // Fixed for the adapter's life; no setter changes it, so every row shares one status.
        this.type = type;
    }

    @Override
    public MyVoucherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_voucher, parent, false);
        v.setOnClickListener(this);
        return new MyVoucherAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyVoucherAdapter.ViewHolder holder, int position) {
        VoucherBean bean = vouchers.get(position);

        // Rewritten on every bind so a recycled row reports its current position when clicked.
        holder.itemView.setTag(position);
        holder.code.setText("兑换码：" + bean.getVerification_code());
        // Only type 1 gives the used label in gray; 0 and any other value fall to the unused label
        // in dark green. Both branches set text and colour, so a recycled row never keeps the
        // other state.
        if (type == 1) {
            holder.status.setText("已使用");
            holder.status.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.status.setText("未使用");
            holder.status.setTextColor(context.getResources().getColor(R.color.green_dark));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return vouchers == null ? 0 : vouchers.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in onBindViewHolder. The listener must not be null.
        listener.onItemClick(v, (int) v.getTag());
    }


    /**
     * Looks up the code and status views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView code;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);

            code = (TextView) itemView.findViewById(R.id.voucherCode);
            status = (TextView) itemView.findViewById(R.id.voucherStatus);
        }
    }
}
