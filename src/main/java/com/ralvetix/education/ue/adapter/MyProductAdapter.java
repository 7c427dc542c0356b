/*
 * Lists product orders in a RecyclerView, one row per ProductOrderBean with a photo, a name, an
 * item count and two amounts. Rows are inflated with the adapter as their click listener. Binding
 * tags each row with its position so that onClick can report it to the ItemClickCallback.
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
import com.ralvetix.education.entities.ProductOrderBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;

import java.util.List;

public class MyProductAdapter extends RecyclerView.Adapter<MyProductAdapter.ViewHolder> implements View.OnClickListener {

    private List<ProductOrderBean> products;
    private final Context context;
    private ItemClickCallback listener = null;
    int status;

    public MyProductAdapter(
            List<ProductOrderBean> products,
            Context context,
            ItemClickCallback listener,
            int status
    ) {
        this.products = products;
        this.context = context;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public MyProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_my_product_order, parent, false);
        v.setOnClickListener(this);
        return new MyProductAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyProductAdapter.ViewHolder holder, int position) {
        ProductOrderBean bean = products.get(position);

        // The position tag is refreshed every bind because rows are recycled.
        holder.itemView.setTag(position);
        holder.name.setText(bean.getName());
        // No size is set here, so the image keeps whatever size its layout gives it; the photo
        // value is appended to the site URL.
        AppUtils.loadImage(context, holder.image, ApiUrls.siteUrl + bean.getPhoto());
        // The item count appears twice: in the summary with fixed text around it, and as a
        // quantity prefixed with x, so a count of 3 shows as "x3".
        holder.summary.setText("共" + bean.getNum() + "件商品 合计：");
        holder.quantity.setText("x" + bean.getNum());
        // The order total and the goods total get the same unit suffix.
        holder.total.setText(bean.getTotal() + "金");
        holder.goodsTotal.setText(bean.getGoods_total() + "金");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return products == null ? 0 : products.size();
    }

    @Override
    public void onClick(View v) {
        // The tapped row's bound position, unboxed from its tag, goes to the callback.
        listener.onItemClick(v, (int) v.getTag());
    }


    /**
     * Caches the six views of a product row once, when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView quantity;
        TextView goodsTotal;
        TextView total;
        TextView summary;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.productImage);
            name = (TextView) itemView.findViewById(R.id.productName);
            quantity = (TextView) itemView.findViewById(R.id.quantity);
            goodsTotal = (TextView) itemView.findViewById(R.id.goodsTotal);
            total = (TextView) itemView.findViewById(R.id.total);
            summary = (TextView) itemView.findViewById(R.id.summary);
        }
    }
}
