/*
 * Fills a RecyclerView of starred teachers from a list of TeacherBean. The constructor works out a
 * square photo size from the stored screen width. onCreateViewHolder inflates item_my_teacher and
 * makes the adapter itself every row's click listener. onBindViewHolder writes the row's position
 * into its tag, sizes and loads the photo and sets the texts. onClick reads that tag back and
 * passes the view and position to the ItemClickCallback.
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
import com.ralvetix.education.entities.TeacherBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.util.List;

/**
 * Lists starred teachers, each with a square photo, a name, course categories and an introduction.
 */
public class MyTeacherAdapter extends RecyclerView.Adapter<MyTeacherAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, so a caller that changes the list must notify the adapter for rows to
     * update.
     */
    private List<TeacherBean> teachers;
    private Context context;
    private ItemClickCallback listener = null;
    /**
     * Stays 0 while no screen width is stored, which turns off the resizing in onBindViewHolder.
     */
    int itemSize;

    public MyTeacherAdapter(
            List<TeacherBean> teachers,
            Context context,
            ItemClickCallback listener) {
        this.teachers = teachers;
        this.context = context;
        this.listener = listener;
        // photo size: a quarter of the stored screen width, e.g. 1080 gives 270
        this.itemSize = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey) * 1 / 4;
    }

    @Override
    public MyTeacherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_teacher, parent, false);
        // One listener object, the adapter itself, serves every row; rows are told apart only by
        // the position tag set at bind time.
        v.setOnClickListener(this);
        return new MyTeacherAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyTeacherAdapter.ViewHolder holder, int position) {
        TeacherBean bean = teachers.get(position);

        // The tag is rewritten on every bind, so a recycled view reports the position it now
        // shows.
        holder.itemView.setTag(position);
        // The size is only applied once the screen width is known (stored by the home screen).
        if (itemSize > 0) {
            AppUtils.setViewSize(holder.photo, itemSize, itemSize);
        }
        // The address is ApiUrls.siteUrl followed by the bean's photo path; the image is loaded on
        // every bind, so a recycled row never keeps the previous teacher's picture.
        AppUtils.loadImage(context, holder.photo, ApiUrls.siteUrl + bean.getPhoto());

        holder.name.setText(bean.getName());
        // Categories are joined with "|"; an empty or missing list clears the text.
        if (bean.getCurriculum_type_name() != null && bean.getCurriculum_type_name().size() > 0) {
            holder.categories.setText(AppUtils.joinList(bean.getCurriculum_type_name(), "|"));
        } else {
            holder.categories.setText("");
        }
        // Set on every bind, which also clears the text left by a previous teacher in a recycled
        // row.
        holder.introduction.setText(bean.getIntroduction());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public void onClick(View v) {
        // The position is the one stored at the last bind, not read from the holder at click time.
        listener.onItemClick(v, (int) v.getTag());
    }


    /**
     * Looks up the four child views once per inflated row, so binding does no findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name;
        TextView categories;
        TextView introduction;

        public ViewHolder(View itemView) {
            super(itemView);

            photo = (ImageView) itemView.findViewById(R.id.teacherPhoto);
            name = (TextView) itemView.findViewById(R.id.teacherName);
            categories = (TextView) itemView.findViewById(R.id.teacherCategories);
            introduction = (TextView) itemView.findViewById(R.id.teacherIntro);
        }
    }
}
