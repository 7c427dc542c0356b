/*
 * Lists per-user sales statistics in a RecyclerView, one row per MyStatisticsBean. Each row has an
 * avatar, a nickname, a join date and several sales, score and count figures. No sizing is done,
 * so the constructor only stores the list, the context and the listener. Binding tags each row
 * with its position, and onClick passes that position to the ItemClickCallback.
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
import com.ralvetix.education.entities.MyStatisticsBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.AppUtils;

import java.util.List;

public class MyStatisticsAdapter extends RecyclerView.Adapter<MyStatisticsAdapter.ViewHolder> implements View.OnClickListener {

    private List<MyStatisticsBean> stats;
    /**
     * Needed only by loadImage, which receives it on every bind.
     */
    private Context context;
    private ItemClickCallback listener = null;

    public MyStatisticsAdapter(
            List<MyStatisticsBean> stats,
            Context context,
            ItemClickCallback listener) {
        this.stats = stats;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyStatisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_my_statistics, parent, false);
        v.setOnClickListener(this);
        return new MyStatisticsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyStatisticsAdapter.ViewHolder holder, int position) {
        MyStatisticsBean bean = stats.get(position);

        // The position tag must be set on each bind, because onClick unboxes it to report the row.
        holder.itemView.setTag(position);
        // the avatar is already a full URL
        AppUtils.loadImage(context, holder.image, bean.getAvatar());

        holder.nickname.setText(bean.getUser_nickname());
        // The join time is shown as received after a fixed prefix, without passing through
        // TimestampFormatter.
        holder.joinDate.setText("加入时间：" + bean.getYbd_time());
        // Each figure is prefixed with "" so that it becomes text. A bare int passed to setText
        // would select the resource-id overload instead.
        holder.totalSales.setText("" + bean.getTotal());
        holder.totalCount.setText("" + bean.getOrder_count());
        holder.guoyuanSale.setText("" + bean.getGuoyuan_sale());
        holder.smallBeesSale.setText("" + bean.getSmall_bees_sale());
        // The score fills two views, score and scoreLabel, with the same value.
        holder.score.setText("" + bean.getScore());
        holder.scoreLabel.setText("" + bean.getScore());
        holder.guoyuanRebate.setText("" + bean.getGuoyuan_rebate());
        holder.smallBeesScore.setText("" + bean.getSmall_bees_score());
        // Only the small-bees count carries a fixed suffix, while the other figures are shown
        // bare.
        holder.smallBeesCount.setText("" + bean.getSmall_bees_count() + "人");
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return stats == null ? 0 : stats.size();
    }

    @Override
    public void onClick(View v) {
        // Reports the tapped view and its bound position to the callback.
        listener.onItemClick(v, (int) v.getTag());
    }

    /**
     * Looks up every view of a statistics row once, when the row is inflated, so that binding does
     * not call findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nickname;
        TextView rankLabel;
        TextView joinDate;
        TextView totalSales;
        TextView guoyuanSale;
        TextView totalCount;
        TextView smallBeesSale;
        TextView score;
        TextView guoyuanRebate;
        TextView scoreLabel;
        TextView smallBeesScore;
        TextView smallBeesCount;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.statisticsImage);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            rankLabel = (TextView) itemView.findViewById(R.id.rankLabel);
            joinDate = (TextView) itemView.findViewById(R.id.joinDate);
            totalSales = (TextView) itemView.findViewById(R.id.totalSales);
            guoyuanSale = (TextView) itemView.findViewById(R.id.guoyuanSale);
            totalCount = (TextView) itemView.findViewById(R.id.totalCount);
            smallBeesSale = (TextView) itemView.findViewById(R.id.smallBeesSale);
            score = (TextView) itemView.findViewById(R.id.score);
            guoyuanRebate = (TextView) itemView.findViewById(R.id.guoyuanRebate);
            scoreLabel = (TextView) itemView.findViewById(R.id.scoreLabel);
            smallBeesScore = (TextView) itemView.findViewById(R.id.smallBeesScore);
            smallBeesCount = (TextView) itemView.findViewById(R.id.smallBeesCount);
        }
    }

}
