/*
 * Shows CousrseBean courses as item_full_img_text rows with the course name, an organization and
 * formatted start-time subtitle, a price prefixed with the order_total_price string, an optional
 * distance, and a cover a third of the stored screen width wide. onBindViewHolder writes each
 * row's position into its view tag. The adapter is registered as the click listener of every row
 * and passes that tag to ItemClickCallback.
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
import com.ralvetix.education.entities.CousrseBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TimestampFormatter;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> implements
        View.OnClickListener {

    private final Context context;
    private List<CousrseBean> courses;
    /**
     * onClick calls this directly with no null check, so the adapter expects a non-null callback
     * at construction.
     */
    private ItemClickCallback itemClickListener = null;
    int itemWidth ;

    public CourseAdapter(List<CousrseBean> courses, Context context, ItemClickCallback itemClickListener) {
        this.courses = courses;
        this.context = context;
        this.itemClickListener = itemClickListener;
        // A third of the value stored under screenWidthKey, in integer arithmetic: 1080 * 1 / 3 =
        // 360, and 1000 gives 333. It is read once here, so a later change to the stored value
        // only reaches adapters created afterwards.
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
        CousrseBean course = courses.get(position);
        // The tag is set at bind time rather than at creation, so it stays correct when a recycled
        // view shows a different position.
        viewHolder.itemView.setTag(position);
        viewHolder.title.setText(course.getCurriculum_name());
        String subtitle = "机构：" + course.getOrgan_name() +
                "\n上课时间：" + TimestampFormatter.formatTimestamp(course.getClass_start_time());
        viewHolder.subtitle.setText(subtitle);

        viewHolder.price.setText(context.getResources().getString(R.string.order_total_price)+course.getPrice());
        // Distance is shown only when positive; otherwise the view is hidden.
        if(course.getDistance()>0){
            viewHolder.distance.setVisibility(View.VISIBLE);
            viewHolder.distance.setText(AppUtils.formatDistance(course.getDistance()));
        } else {
            viewHolder.distance.setVisibility(View.GONE);
        }

        // The cover is itemWidth wide and two thirds of that tall. With itemWidth 360 that gives
        // 360 by 240.
        AppUtils.setViewSizeWithRule(viewHolder.cover, itemWidth, itemWidth * 2 / 3, RelativeLayout.ALIGN_PARENT_LEFT);
        // The icon value is appended to ApiUrls.siteUrl, so the bean holds a path relative to that
        // site.
        AppUtils.loadBlurredImage(context, viewHolder.cover, ApiUrls.siteUrl + course.getIcon());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound until a list is supplied.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public void onClick(View view) {

        // The Integer tag written in onBindViewHolder becomes the position reported to the
        // callback.
        itemClickListener.onItemClick(view, (Integer) view.getTag());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView subtitle;
        TextView price;
        TextView distance;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.imgV_icon);
            title = (TextView) itemView.findViewById(R.id.txtV_title);
            subtitle = (TextView) itemView.findViewById(R.id.txtV_subtitle);
            price = (TextView) itemView.findViewById(R.id.txtV_info);
            distance = (TextView) itemView.findViewById(R.id.txtV_distance);
        }
    }

}
