/*
 * List adapter for the category column, where each row shows a label. A row is drawn in the
 * highlight color with its divider visible only when its position equals the course fragment's
 * selected index. Every call inflates a new row, so nothing is recycled and the passed view is
 * unused.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.StudyTypeBean;
import com.ralvetix.education.ue.ui.MainActivity;

import java.util.List;

/**
 * Left-hand category list. The highlighted row follows the selected index of MainActivity's
 * courseFragment.
 */
public class StudyTypeAdapter extends BaseAdapter {

    /**
     * Static, so it is shared by all instances. Each getView call writes the position it has just
     * drawn, so the field holds the last row rendered.
     */
    public static int selectedPosition = 0;
    private List<StudyTypeBean> items = null;
    private Context context;

    public StudyTypeAdapter(Context context, List<StudyTypeBean> items) {
        this.context = context;
        this.items = items;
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
    public View getView(int position, View view, ViewGroup parent) {
        // Inflated without a parent, so the layout parameters that the XML sets on the row root
        // are not applied.
        View v = LayoutInflater.from(context).inflate(
                R.layout.left_list_item, null);
        TextView name = (TextView) v.findViewById(R.id.left_name);
        View divider = v.findViewById(R.id.divider);
        selectedPosition = position;
        name.setText(items.get(position).getLabel());
        // MainActivity.courseFragment must be set before any row is drawn, or this throws.
        if (position== MainActivity.courseFragment.selectedIndex) {
            name.setTextColor(context.getResources().getColor(R.color.good));
            divider.setVisibility(View.VISIBLE);
        }else{
            name.setTextColor(context.getResources().getColor(R.color.drak_gray));
            divider.setVisibility(View.GONE);
        }
        return v;
    }

}
