/*
 * Presents CousrseBean courses as item_image_text_half cards. Each card has a cover two thirds of
 * the stored screen width wide, a price with the order_total_price prefix, a struck-through
 * original-price view, the course name, the address and the organization name. Each bound position
 * is kept in the card's tag. The adapter, listening on every card, hands that position to
 * ItemClickCallback.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.CousrseBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.util.List;

public class MainCourseAdapter extends RecyclerView.Adapter<MainCourseAdapter.ViewHolder> implements
        View.OnClickListener {

    private Context context;
    private List<CousrseBean> courses;
    private ItemClickCallback itemClickListener = null;
    int itemWidth;

    public MainCourseAdapter(List<CousrseBean> courses, Context context, ItemClickCallback itemClickListener) {
        this.courses = courses;
        this.context = context;
        this.itemClickListener = itemClickListener;
        // Two thirds of the stored width: 1080 * 2 / 3 = 720. onBindViewHolder then sizes the
        // cover at 700 by 480.
        itemWidth = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey) * 2 / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_image_text_half, viewGroup, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CousrseBean course = courses.get(position);
        viewHolder.itemView.setTag(position);
        // The width is itemWidth minus 20, while the height is two thirds of the full itemWidth.
        // With 720 that gives 700 by 480.
        AppUtils.setViewSize(viewHolder.cover, itemWidth-20, itemWidth * 2 / 3);
        viewHolder.price.setText(context.getResources().getString(R.string.order_total_price)+course.getPrice());
        // setFlags replaces all of the paint's flags with only the strike-through flag. This
        // method sets no text on the view.
        viewHolder.originalPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
        viewHolder.title.setText(course.getCurriculum_name());
        viewHolder.address.setText(course.getAddress());
        // The address view gets the same reduced width as the cover.
        viewHolder.address.setWidth(itemWidth-20);
        viewHolder.organName.setText(course.getOrgan_name());
        // The icon path is joined to ApiUrls.siteUrl to form the full image address.
        AppUtils.loadBlurredImage(context, viewHolder.cover, ApiUrls.siteUrl+course.getIcon());

    }

    @Override
    public int getItemCount() {
        // A null course list counts as empty.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public void onClick(View view) {

        // The clicked card's Integer tag, set in onBindViewHolder, is its position in courses.
        itemClickListener.onItemClick(view, (Integer) view.getTag());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView price;
        TextView originalPrice;
        TextView title;
        TextView address;
        TextView organName;


        public ViewHolder(View itemView) {
            super(itemView);

            cover = (ImageView) itemView.findViewById(R.id.imgV_cover);
            price = (TextView) itemView.findViewById(R.id.txtV_price);
            originalPrice = (TextView) itemView.findViewById(R.id.txtV_originalPrice);
            title= (TextView) itemView.findViewById(R.id.txtV_courseName);
            address= (TextView) itemView.findViewById(R.id.txtV_address);
            organName= (TextView) itemView.findViewById(R.id.txtV_organName);
        }
    }


}
