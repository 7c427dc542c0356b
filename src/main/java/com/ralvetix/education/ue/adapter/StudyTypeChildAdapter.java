/*
 * List adapter for subcategories, where each row shows a child's label and its logo. The logo is
 * loaded from the site URL joined to the logo path. Rows are recycled through a ChildViewHolder
 * kept as the view's tag, so only a new row pays for inflation and view lookups.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.StudyTypeBeanChildren;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyTypeChildAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with its argument, so the list passed in there is
     * the one counted and shown.
     */
    private List<StudyTypeBeanChildren> items = new ArrayList<StudyTypeBeanChildren>();
    private LayoutInflater inflater;
    private Context context;

    public StudyTypeChildAdapter(Context context, List<StudyTypeBeanChildren> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.right_list_item, null);
            holder = new ChildViewHolder(this,
                    (ImageView)convertView.findViewById(R.id.serial_photo),
                    (TextView) convertView.findViewById(R.id.serial_name));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.label.setText(items.get(position).getLabel());
        // Plain string concatenation appends the logo path to siteUrl unchanged, so any separating
        // slash must already be in one of the two strings.
        AppUtils.loadImage(context, holder.icon, ApiUrls.siteUrl + items.get(position).getLogo());
        return convertView;
    }



}
