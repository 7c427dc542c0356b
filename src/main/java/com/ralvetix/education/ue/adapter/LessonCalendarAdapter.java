/*
 * Shows LessonCalendarBean.CurriculumBean entries through GroupRecyclerAdapter as a single group
 * keyed by the given string, using item_full_img_text_style2 rows. Each bind attaches a fresh
 * click listener to the row's container, which reports the bound position to ItemClickCallback.
 * The adapter's own onClick does nothing.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ralvetix.education.R;
import com.ralvetix.education.entities.LessonCalendarBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.view.calendar.GroupRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LessonCalendarAdapter extends GroupRecyclerAdapter<String, LessonCalendarBean.CurriculumBean> implements View.OnClickListener {

    private com.bumptech.glide.RequestManager imageLoader;
    ItemClickCallback itemClickListener = null;

    public LessonCalendarAdapter(List<LessonCalendarBean.CurriculumBean> items, Context context, String group, ItemClickCallback itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
        imageLoader = Glide.with(context.getApplicationContext());
        // all items go into a single group keyed by the given title
        LinkedHashMap<String, List<LessonCalendarBean.CurriculumBean>> groups = new LinkedHashMap<>();
        ArrayList<String> keys = new ArrayList<String>();
        // The whole item list becomes the only entry, stored under the caller's group key.
        groups.put(group, items);
        resetGroups(groups, keys);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_full_img_text_style2, parent, false);

        // No listener is set on the root here, because clicks are wired to the container in
        // bindViewHolder.
        return new CourseViewHolder(v);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, final LessonCalendarBean.CurriculumBean bean, final int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        // The listener is replaced on every bind, so the captured position always matches the row
        // currently shown. The position is whatever GroupRecyclerAdapter passes to bindViewHolder.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view,position);
            }
        });
        holder.title.setText(bean.getCurriculum_name());
        // The holder's subtitle, info and price views carry the start time, end time and
        // organization name respectively.
        holder.subtitle.setText(bean.getStart_time());
        holder.info.setText(bean.getEnd_time());
        holder.price.setText(bean.getOrgan_name());
    }

}
