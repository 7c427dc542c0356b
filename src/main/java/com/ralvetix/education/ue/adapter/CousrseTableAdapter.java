/*
 * Renders CousrseTableBean entries in the same item_full_img_text layout that CourseAdapter uses.
 * Each row shows a cover a third of the stored screen width wide, the course name, an organization
 * and start-time subtitle, and a price prefixed with order_total_price. Unlike CourseAdapter, it
 * has no distance view, passes the icon value to AppUtils.loadImage without the ApiUrls.siteUrl
 * prefix, and allows a null start time. Clicks reach ItemClickCallback with the position read from
 * the row's tag.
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
import com.ralvetix.education.entities.CousrseTableBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TimestampFormatter;

import java.util.List;

public class CousrseTableAdapter extends RecyclerView.Adapter<CousrseTableAdapter.ViewHolder> implements
        View.OnClickListener {

    private Context context;
    private List<CousrseTableBean> courses;
    private ItemClickCallback itemClickListener = null;
    int itemWidth ;

    public CousrseTableAdapter(List<CousrseTableBean> courses, Context context, ItemClickCallback itemClickListener) {
        this.courses = courses;
        this.context = context;
        this.itemClickListener = itemClickListener;
        // Integer arithmetic on the stored width: 720 gives 240 and a 240 by 160 cover, while 1000
        // gives 333 and a 333 by 222 cover.
        itemWidth = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey) * 1 / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_full_img_text, viewGroup, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CousrseTableBean course = courses.get(position);
        viewHolder.itemView.setTag(position);

        // The size is applied again on every bind, because each recycled view passes through here
        // again.
        AppUtils.setViewSizeWithRule(viewHolder.cover, itemWidth, itemWidth * 2 / 3, RelativeLayout.ALIGN_PARENT_LEFT);
        AppUtils.loadImage(context, viewHolder.cover, course.getIcon());
        viewHolder.title.setText(course.getCurriculum_name());
        String subtitle = "机构：" + course.getOrgan_name() +
                "\n上课时间：" + (course.getClass_start_time() != null ? TimestampFormatter.formatTimestamp(course.getClass_start_time()) : "");
        viewHolder.price.setText(context.getResources().getString(R.string.order_total_price)+course.getPrice());
        viewHolder.subtitle.setText(subtitle);

    }

    @Override
    public int getItemCount() {
        // A null list means an empty table, with no rows to bind.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag written during bind, not from the view's place in the
        // layout.
        itemClickListener.onItemClick(view, (Integer) view.getTag());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView subtitle;
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.imgV_icon);
            title = (TextView) itemView.findViewById(R.id.txtV_title);
            subtitle = (TextView) itemView.findViewById(R.id.txtV_subtitle);
            price = (TextView) itemView.findViewById(R.id.txtV_info);
        }
    }

}
