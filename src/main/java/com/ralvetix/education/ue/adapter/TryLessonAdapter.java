/*
 * RecyclerView adapter for trial lesson cards, each showing the organization and a lesson time,
 * the curriculum name, price, distance and an icon. A fixed mode chooses one extra element to
 * show, and a flag chooses which time field is printed. The whole card and its detail, contact and
 * rank views send their clicks to this adapter. The adapter reads the bound position from the
 * clicked view's tag and passes the view and position to the ItemClickCallback.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.TryLessonBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TimestampFormatter;

import java.util.List;

public class TryLessonAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    int imageSize;
    private final Context context;
    private ItemClickCallback listener = null;
    private List<TryLessonBean> lessons;
    /**
     * Set once per adapter: 1 shows the mode layout, 2 the badge and 3 the rank label, while any
     * other value shows none of them.
     */
    int mode;
    /**
     * When true, a row prints the audition time string exactly as given; when false, it prints the
     * class start timestamp after formatting it.
     */
    boolean showAuditionTime;

    public static  class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon, badge;
        TextView curriculumName;
        TextView timeText;
        TextView price;
        TextView distance;
        TextView rankLabel;
        TextView detailButton, contactButton;
        LinearLayout modeLayout;

        public ViewHolder(View item) {
            super(item);
            icon = (ImageView) item.findViewById(R.id.ID_ORGAN_ICON);
            badge= (ImageView) item.findViewById(R.id.ID_BADGE);
            curriculumName = (TextView) item.findViewById(R.id.ID_CURRICULUM_NAME);
            distance = (TextView) item.findViewById(R.id.ID_DISTANCE);
            price = (TextView) item.findViewById(R.id.ID_PRICE);
            rankLabel = (TextView) item.findViewById(R.id.ID_RANK_LABEL);
            timeText = (TextView) item.findViewById(R.id.ID_LESSON_TIME);
            detailButton= (TextView) item.findViewById(R.id.ID_DETAIL);
            contactButton = (TextView) item.findViewById(R.id.ID_CONTACT);
            modeLayout = (LinearLayout) item.findViewById(R.id.ID_LAYOUT_MODE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindItem((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public TryLessonAdapter(List<TryLessonBean> list, Context context, ItemClickCallback listener, int mode, boolean showAuditionTime) {
        lessons = list;
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        this.showAuditionTime = showAuditionTime;
        imageSize = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey) * 1 / 3;
    }

    public  ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_try_lesson, parent, false);
        // Attached once per created view. The position it reports comes from the tag that bindItem
        // writes, so every rebind updates it.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    public void bindItem(ViewHolder holder, int position) {
        TryLessonBean item = lessons.get(position);
        // onClick hands this position tag to the callback. It is rewritten on every bind, so a
        // recycled card reports its new row.
        holder.itemView.setTag(position);
        String organAndTime = item.getOrgan_name() + " | ";
        // Visibility is only ever set to VISIBLE here. Because mode is the same for every row, a
        // recycled card never needs it reset.
        switch (mode) {
            case 1:
                holder.modeLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.badge.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.rankLabel.setVisibility(View.VISIBLE);
                break;
        }
        // Example: organization "A" with audition time "T" gives "A | ", then a space, the fixed
        // label and "T".
        if (showAuditionTime)
            organAndTime += " 上课时间："+item.getAudition_time();
        else
            organAndTime += " 上课时间："+ TimestampFormatter.formatTimestamp(item.getClass_start_time());
        holder.timeText.setText(organAndTime);
        holder.curriculumName.setText(item.getCurriculum_name());
        holder.price.setText(item.getPrice());
        holder.distance.setText(AppUtils.formatDistance(item.getDistance()));
        // Every clickable child carries the same position tag, so the callback tells them apart by
        // the view it receives.
        holder.detailButton.setOnClickListener(this);
        holder.contactButton.setOnClickListener(this);
        holder.rankLabel.setOnClickListener(this);
        holder.detailButton.setTag(position);
        holder.contactButton.setTag(position);
        holder.rankLabel.setTag(position);
        AppUtils.loadImage(context, holder.icon, ApiUrls.siteUrl + item.getIcon());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(view, (Integer) view.getTag());
    }
}
