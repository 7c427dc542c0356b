/*
 * Turns a list of Condition objects into text rows: each row shows getYear() and is coloured by
 * isChecked(). getCount treats a null list as empty and getItemId is just the position. getView
 * inflates item_condition only when no row is offered for reuse; otherwise it takes the holder
 * cached in the tag, so findViewById runs once per row view.
 */
package com.ralvetix.education.ue.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.Condition;

import java.util.List;

/**
 * Rows of the filter popup (e.g. years). The checked condition is shown in the highlight colour.
 */
public class ConditionAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to read the two text colours.
     */
    private final Activity activity;
    /**
     * Held by reference, so toggling a Condition's checked state and then calling
     * notifyDataSetChanged repaints the row with the new colour.
     */
    private final List<Condition> conditions;

    public ConditionAdapter(Activity activity, List<Condition> conditions) {
        this.activity = activity;
        this.conditions = conditions;
    }

    @Override
    public int getCount() {
        return conditions == null ? 0 : conditions.size();
    }

    @Override
    public Object getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        // New rows cache their TextView in the tag. Recycled rows reuse it.
        if (convertView == null) {
            holder = new TextHolder(this);
            convertView = View.inflate(activity, R.layout.item_condition, null);
            holder.text = (TextView) convertView.findViewById(R.id.conditionText);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }
        // The Condition is read again on every bind, so a recycled row always shows the text and
        // state of its current position.
        Condition condition = conditions.get(position);
        holder.text.setText(condition.getYear());
        // The colour is set on every bind, so a recycled row never keeps the old state.
        holder.text.setTextColor(activity.getResources().getColor(condition.isChecked() ? R.color.good : R.color.drak_gray));
        return convertView;
    }
}
