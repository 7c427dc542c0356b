/*
 * Shows the user's courses in a RecyclerView, one row per CousrseBean with a square icon, a name
 * and a class-hours line. The square's side is derived once in the constructor from the stored
 * screen width and reused on every bind. Each bound row is tagged with its position, which onClick
 * passes to the ItemClickCallback.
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

import java.util.List;

public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.ViewHolder> implements View.OnClickListener {

    private List<CousrseBean> courses;
    private Context context;
    private ItemClickCallback listener = null;
    /**
     * Side length of the square icon. For example, a stored width of 1080 gives 1080 * 1 / 4 =
     * 270, and integer division drops any remainder.
     */
    int itemSize;

    public MyCourseAdapter(
            List<CousrseBean> courses,
            Context context,
            ItemClickCallback listener) {
        this.courses = courses;
        this.context = context;
        this.listener = listener;
        // image size: a quarter of the stored screen width
        int width = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        this.itemSize = width * 1 / 4;
    }

    @Override
    public MyCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_my_course, parent, false);
        v.setOnClickListener(this);
        return new MyCourseAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyCourseAdapter.ViewHolder holder, int position) {
        CousrseBean bean = courses.get(position);

        // The tag is refreshed on every bind because rows are recycled across positions.
        holder.itemView.setTag(position);
        // Width and height are both itemSize, which keeps the icon square, and the icon is pinned
        // to the parent's left edge.
        AppUtils.setViewSizeWithRule(holder.image, itemSize, itemSize, RelativeLayout.ALIGN_PARENT_LEFT);
        // The icon value is appended to ApiUrls.siteUrl to form the image address.
        AppUtils.loadImage(context, holder.image, ApiUrls.siteUrl + bean.getIcon());
        holder.title.setText(bean.getCurriculum_name());
        // Wraps the class total between a fixed prefix and a fixed suffix.
        holder.hours.setText("共" + bean.getClass_totals() + "课时");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public void onClick(View v) {
        // The position comes from the Integer tag written in onBindViewHolder.
        listener.onItemClick(v, (int) v.getTag());
    }


    /**
     * Caches the icon, title and hours views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView hours;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.courseImage);
            title = (TextView) itemView.findViewById(R.id.courseTitle);
            hours = (TextView) itemView.findViewById(R.id.hours);
        }
    }
}
