/*
 * Picks the text view once in the constructor, so each highlight only sets the text before
 * MarkerView measures and lays out the view. getOffset then uses that measured size to place the
 * box.
 */
package com.ralvetix.education.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

/**
 * 雷达图选中点的提示框：显示该点的数值，位于选中点正上方居中。
 * <p>
 * The value goes into the first TextView of the given layout; a layout without one gets a
 * TextView added.
 */
public class RadarMarkerView extends MarkerView {

    private final TextView content;
    /**
     * "#.#" keeps at most one decimal and drops a trailing zero, so 3.46 shows as 3.5 and 4.0
     * shows as 4. DecimalFormat rounds HALF_EVEN by default.
     */
    private final DecimalFormat format = new DecimalFormat("#.#");

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        TextView found = findTextView(this);
        if (found == null) {
            found = new TextView(context);
            found.setTextColor(0xFFFFFFFF);
            found.setBackgroundColor(0xAA000000);
            // 4 dp converted to pixels, for example 8 px at density 2.0. The horizontal padding is
            // twice that value.
            int pad = Math.round(4 * context.getResources().getDisplayMetrics().density);
            found.setPadding(pad * 2, pad, pad * 2, pad);
            // The view is added inside the inflated layout's root when that root is a ViewGroup,
            // otherwise directly to the marker.
            ViewGroup host = getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : this;
            host.addView(found);
        }
        content = found;
    }

    /**
     * Searches depth-first in child index order, so the first TextView in layout order wins.
     * Subclasses such as Button or EditText count too.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = findTextView(group.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    /**
     * Shows the selected entry's value, e.g. 3.5 or 4.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        content.setText(format.format(e.getY()));
        // The text is set before super runs, so the measuring done by MarkerView sees the new text
        // width.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // An x offset of minus half the width centres the box on the point. The y offset of minus
        // the height minus 10 lifts the box's bottom edge 10 px above the point. Example: a 100x40
        // marker gets offset (-50, -50).
        return new MPPointF(-(getWidth() / 2f), -getHeight() - 10);
    }
}
