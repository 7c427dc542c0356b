/*
 * Feeds a RecyclerView with teacher cards from a list of TeacherBean, with two width presets
 * chosen by the layoutMode constructor argument. The width computed once in the constructor sizes
 * the square photo and caps the introduction text's width on every bind. Rows are inflated with
 * the adapter itself as click listener and tagged with their position when bound. A click passes
 * that position on to the ItemClickCallback supplied at construction.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.ralvetix.education.R;
import com.ralvetix.education.entities.TeacherBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class MainTeacherAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<TeacherBean> teachers;
    private Context context;
    private ItemClickCallback listener = null;
    int itemWidth;
    /**
     * Read only in the constructor, to choose the width formula.
     */
    int layoutMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTeacher((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public  MainTeacherAdapter(List<TeacherBean> list, Context context, ItemClickCallback listener, int layoutMode){
        teachers = list;
        this.context = context;
        this.listener = listener;
        this.layoutMode = layoutMode;
        int screenWidth = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        // Mode 1 gives a third of the screen plus 40, and any other value gives two fifths. With a
        // stored width of 1080, mode 1 yields 400 and every other mode yields 432.
        if (layoutMode == 1) {
            itemWidth = 1 * screenWidth / 3 + 40;
        } else {
            itemWidth = 2 * screenWidth / 5;
        }
        // Logs the computed width each time an adapter is built.
        AppUtils.logInfo("newWidth:::::::::::::" + itemWidth);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_teacher_list_item, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    public void bindTeacher(ViewHolder viewHolder, int pos){
        TeacherBean teacher = teachers.get(pos);
        // The position tag is what onClick forwards; it is refreshed on every bind so recycled
        // rows report their current position.
        viewHolder.itemView.setTag(pos);
        // The photo is square, with itemWidth on each side.
        AppUtils.setViewSize(viewHolder.photo, itemWidth, itemWidth);

        if (teacher.getCurriculum_type_name() != null){
            // Three or more labels are cut to the first two, and two or fewer are shown unchanged;
            // a null list leaves setLabels uncalled.
            if (teacher.getCurriculum_type_name().size() > 2){
                List<String> shownLabels = new ArrayList<>();
                shownLabels.add(teacher.getCurriculum_type_name().get(0));
                shownLabels.add(teacher.getCurriculum_type_name().get(1));
                viewHolder.labels.setLabels(shownLabels);
            } else {
                viewHolder.labels.setLabels(teacher.getCurriculum_type_name());
            }
        }

        viewHolder.name.setText(teacher.getName());
        viewHolder.introduction.setText(teacher.getIntroduction());
        // setMaxWidth lets a short introduction stay narrower than the photo but never grow wider
        // than it.
        viewHolder.introduction.setMaxWidth(itemWidth);

        // The photo path is appended to the site base URL and shown through the blurred-image
        // loader.
        AppUtils.loadBlurredImage(context, viewHolder.photo, ApiUrls.siteUrl + teacher.getPhoto());
    }

    @Override
    public int getItemCount() {
        return null == teachers ? 0 : teachers.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position tag set in bindTeacher.
        listener.onItemClick(v, (int)v.getTag());
    }

    /**
     * Caches the photo, label, name and introduction views of one inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView photo;
        LabelsView labels;
        TextView name;
        TextView introduction;

        public ViewHolder(View itemView) {
            super(itemView);

            photo = (ImageView) itemView.findViewById(R.id.teacher_list_item_photo);
            labels = (LabelsView) itemView.findViewById(R.id.teacher_list_item_labels);
            name = (TextView) itemView.findViewById(R.id.teacher_list_item_name);
            introduction = (TextView) itemView.findViewById(R.id.teacher_list_item_intro);
        }
    }
}
