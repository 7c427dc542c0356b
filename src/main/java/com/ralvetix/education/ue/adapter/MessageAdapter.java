/*
 * Lists messages from a list of MessageBean, showing each one's title, content, formatted creation
 * time and an unread marker. Each bind tags the row with its position and decides from the read
 * time whether the marker shows. The adapter is registered as every row's click listener and
 * forwards the tagged position to the ItemClickCallback. Nothing here changes a message's read
 * time, so the marker changes only when the data is updated and the row is rebound.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.MessageBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.TimestampFormatter;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Backing list, held by reference; a null list reports zero items.
     */
    private List<MessageBean> messages;
    private final Context context;
    private ItemClickCallback listener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MessageAdapter(List<MessageBean> dataHolder, Context mContext, ItemClickCallback mListener) {
        this.messages = dataHolder;
        this.context = mContext;
        this.listener = mListener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_message_list_item, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    public void bindMessage(ViewHolder viewHolder, int pos){
        MessageBean message = messages.get(pos);
        // Position tag consumed by onClick.
        viewHolder.itemView.setTag(pos);
        viewHolder.title.setText(message.getTitle());
        viewHolder.content.setText(message.getContent());
        // Logs the raw read time on every bind.
        AppUtils.logInfo("read:" + message.getRead_time());
        // A read time above zero counts as read and hides the dot. Zero or a negative value shows
        // it, and GONE also frees the dot's space in the row.
        if (message.getRead_time() > 0){
            viewHolder.unreadDot.setVisibility(View.GONE);
        } else {
            viewHolder.unreadDot.setVisibility(View.VISIBLE);
        }
        // The numeric creation time is passed to the formatter as a string, built by concatenation
        // with an empty string.
        viewHolder.time.setText(TimestampFormatter.formatTimestamp(message.getCreate_time()+""));
    }

    @Override
    public int getItemCount() {
        return null == messages ? 0 : messages.size();
    }

    @Override
    public void onClick(View v) {
        // Forwards the view and the Integer position stored during binding.
        listener.onItemClick(v, (int)v.getTag());
    }

    /**
     * Caches the title, time, content and unread-dot views of one inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView time;
        TextView content;
        TextView unreadDot;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.my_message_item_title);
            content = (TextView) itemView.findViewById(R.id.my_message_item_content);
            time = (TextView) itemView.findViewById(R.id.my_message_item_time);
            unreadDot = (TextView) itemView.findViewById(R.id.my_message_item_unread_dot);
        }
    }
}
