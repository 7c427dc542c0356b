/*
 * Lists score records from a list of ScoreBean, each showing the operation name, its creation time
 * and a signed score. Binding tags each row with its position. The adapter is the click listener
 * of every inflated row and hands that position to the ItemClickCallback. The creation time is
 * displayed exactly as the bean returns it, without formatting.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.ScoreBean;
import com.ralvetix.education.listener.ItemClickCallback;

import java.util.List;

public class MyAccountAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Backing list, held by reference; null is treated as empty.
     */
    private List<ScoreBean> scores;
    private Context context;
    private ItemClickCallback listener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindScore((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MyAccountAdapter(List<ScoreBean> dataHolder, Context mContext, ItemClickCallback mListener) {
        this.scores = dataHolder;
        this.context = mContext;
        this.listener = mListener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_account_list_item, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    public void bindScore(ViewHolder viewHolder, int pos){
        ScoreBean score = scores.get(pos);
        // Position tag read back by onClick.
        viewHolder.itemView.setTag(pos);
        viewHolder.operation.setText(score.getOperation_name());
        viewHolder.time.setText(score.getCreate_time());
        String prefix = "";
        // getIs_jia() equal to 1 gives a plus sign, and every other value, including 0, gives a
        // minus. A score of 5 therefore appears as +5 or -5.
        if (score.getIs_jia() == 1){
            prefix = "+";
        } else {
            prefix = "-";
        }
        // The sign is joined to the score by string concatenation, so the score is shown without
        // further formatting.
        viewHolder.score.setText(prefix + score.getScore());
    }

    @Override
    public int getItemCount() {
        return null == scores ? 0 : scores.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in bindScore and forwards it with the view.
        listener.onItemClick(v, (int)v.getTag());
    }

    /**
     * Holds the operation, time and score views of one inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView operation;
        TextView time;
        TextView score;

        public ViewHolder(View itemView) {
            super(itemView);
            operation = (TextView) itemView.findViewById(R.id.my_account_item_operation);
            time = (TextView) itemView.findViewById(R.id.my_account_item_time);
            score = (TextView) itemView.findViewById(R.id.my_account_item_score);
        }
    }
}
