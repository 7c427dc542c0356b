/*
 * Lists the user's event submissions in a RecyclerView, each row with a square photo, a creation
 * time and a review status. The photo size comes from the stored screen width, which is read once
 * in the constructor. Binding maps each bean's status code to a label and a colour. It also tags
 * the row with its position so that onClick can hand that position to the ItemClickCallback.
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
import com.ralvetix.education.entities.MyEventBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TimestampFormatter;

import java.util.List;

public class MyEventAdapter extends RecyclerView.Adapter<MyEventAdapter.ViewHolder> implements View.OnClickListener {

    private List<MyEventBean> events;
    private Context context;
    private ItemClickCallback listener = null;
    /**
     * One third of the stored screen width; for example, 1080 gives 360.
     */
    int itemSize;

    public MyEventAdapter(
            List<MyEventBean> events,
            Context context,
            ItemClickCallback listener) {
        this.events = events;
        this.context = context;
        this.listener = listener;
        // image size: a third of the stored screen width
        int width = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        this.itemSize = width * 1 / 3;
    }

    @Override
    public MyEventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_my_event, parent, false);
        v.setOnClickListener(this);
        return new MyEventAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyEventAdapter.ViewHolder holder, int position) {
        MyEventBean bean = events.get(position);

        // The position tag is what onClick later unboxes, so it must be set on every bind.
        holder.itemView.setTag(position);
        // The photo is drawn 30 pixels smaller than itemSize on each side, so 360 gives 330 by
        // 330, and no layout rule is applied here.
        AppUtils.setViewSize(holder.image, itemSize - 30, itemSize - 30);
        // The photo value is appended to the site URL before loading.
        AppUtils.loadImage(context, holder.image, ApiUrls.siteUrl + bean.getPhoto());
        holder.time.setText(TimestampFormatter.formatTimestamp(bean.getCreate_time() + ""));

        // These are the values kept when the status code is none of 0, 1 or 2: empty text in
        // orange.
        String status = "";
        int statusColor = context.getResources().getColor(R.color.orange);
        switch (bean.getStatus()) {
            case 0:
                status = "未审核";
                statusColor = context.getResources().getColor(R.color.orange);
                break;
            case 1:
                // Status 1 also shows the awarded score between fixed text.
                status = "已奖励" + bean.getScore() + "金";
                statusColor = context.getResources().getColor(R.color.green_dark);
                break;
            case 2:
                status = "不通过";
                statusColor = context.getResources().getColor(R.color.red);
                break;
        }
        // Text and colour are both set on every bind, so a recycled row never keeps the previous
        // row's status.
        holder.status.setText(status);
        holder.status.setTextColor(statusColor);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return events == null ? 0 : events.size();
    }

    @Override
    public void onClick(View v) {
        // The tapped row's bound position is passed to the callback.
        listener.onItemClick(v, (int) v.getTag());
    }


    /**
     * Caches the image, time and status views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView time;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.eventImage);
            time = (TextView) itemView.findViewById(R.id.time);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
