/*
 * Displays CourseEvaluateBean reviews in item_course_evaluate rows. Each row shows an avatar,
 * nickname, formatted review time, review text, and the score both as a number with a 分 suffix and
 * as stars on a RatingBar. Each bound position is stored in the row's tag. The adapter listens for
 * clicks on every row it creates and hands that position to ItemClickCallback.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.ralvetix.education.R;
import com.ralvetix.education.entities.CourseEvaluateBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.TimestampFormatter;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

public class CourseEvaluateAdapter extends RecyclerView.Adapter<CourseEvaluateAdapter.ViewHolder> implements
        View.OnClickListener {

    private final Context context;
    private List<CourseEvaluateBean> evaluations;
    private ItemClickCallback itemClickListener = null;

    public CourseEvaluateAdapter(List<CourseEvaluateBean> evaluations, Context context, ItemClickCallback itemClickListener) {
        this.evaluations = evaluations;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_course_evaluate, viewGroup, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CourseEvaluateBean evaluate = evaluations.get(position);
        // The position is stored at bind time so that onClick can read the current position of a
        // recycled view.
        viewHolder.itemView.setTag(position);

        // TextUtils.isEmpty treats null and empty alike, so a load runs only when an avatar URL is
        // present.
        if (!TextUtils.isEmpty(evaluate.getAvatar())) {
            AppUtils.loadImage(context, viewHolder.avatar, evaluate.getAvatar());
        }

        viewHolder.nickname.setText(evaluate.getUser_nickname());
        // Concatenating with an empty string turns view_time into a String before it is passed to
        // formatTimestamp.
        viewHolder.time.setText(TimestampFormatter.formatTimestamp("" + evaluate.getView_time()));
        viewHolder.content.setText(evaluate.getView());
        // The same view_score feeds both the text and setStar. A score of 4, for example, shows
        // the text ": 4分" and passes 4 to the rating bar.
        viewHolder.score.setText(": " + evaluate.getView_score() + "分");
        viewHolder.ratingBar.setStar(evaluate.getView_score());

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so binding never reads from it.
        return evaluations == null ? 0 : evaluations.size();
    }

    @Override
    public void onClick(View view) {

        // The cast depends on the Integer tag that onBindViewHolder sets on every row.
        itemClickListener.onItemClick(view, (Integer) view.getTag());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        TextView time;
        TextView content;
        RatingBar ratingBar;
        TextView score;

        public ViewHolder(View itemView) {
            super(itemView);

            avatar = (CircleImageView) itemView.findViewById(R.id.imgV_header);
            nickname = (TextView) itemView.findViewById(R.id.txtV_nickname);
            time = (TextView) itemView.findViewById(R.id.txtV_time);
            content= (TextView) itemView.findViewById(R.id.txtV_content);
            score= (TextView) itemView.findViewById(R.id.txtV_score);
            ratingBar= (RatingBar) itemView.findViewById(R.id.ratingBar_grade);
        }
    }

}
