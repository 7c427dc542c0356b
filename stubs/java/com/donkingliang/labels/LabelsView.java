// Stand-in for the LabelsView library (not served by any registry), written for this project's build and tests.
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Labels laid out in wrapping rows, one TextView child per label (its selected state shows the
 * selection). A tap selects a label and clears the others; a tap on the selected label clears it.
 */
public class LabelsView extends ViewGroup {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    private final List<Object> labels = new ArrayList<>();
    private final List<Integer> selects = new ArrayList<>();
    private final int wordMargin;
    private final int lineMargin;
    private final int padH;
    private final int padV;

    public LabelsView(Context context) {
        this(context, null);
    }

    /**
     * The attributes are ignored and the margins and label padding are fixed at 8, 8, 10 and 4 dp,
     * whereas the library reads them, with text size and colours, from the view's XML attributes.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        wordMargin = (int) (8 * density);
        lineMargin = (int) (8 * density);
        padH = (int) (10 * density);
        padV = (int) (4 * density);
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    /** Replaces the labels (clearing the selection); each label's text comes from the provider. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        this.labels.clear();
        selects.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            this.labels.add(data);
            TextView label = new TextView(getContext());
            label.setPadding(padH, padV, padH, padV);
            label.setText(provider.getLabelText(label, i, data));
            final int position = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelClick(position);
                }
            });
            addView(label);
        }
    }

    /** Selects the first of the given positions that is a label. */
    public void setSelects(int... positions) {
        // This stub has no select modes, so only the first valid position is selected, whereas the
        // library selects all the given positions in its multi-select mode.
        clearSelects();
        if (positions == null) {
            return;
        }
        for (int position : positions) {
            if (position >= 0 && position < labels.size()) {
                select(position, true);
                break;
            }
        }
    }

    /** The selected positions, in ascending order. */
    public List<Integer> getSelectLabels() {
        List<Integer> result = new ArrayList<>(selects);
        Collections.sort(result);
        return result;
    }

    /**
     * Labels are always selectable here; in the library, the select type set in XML or code
     * decides whether and how a tap selects.
     */
    private void onLabelClick(int position) {
        if (selects.contains(position)) {
            select(position, false);
        } else {
            clearSelects();
            select(position, true);
        }
    }

    private void clearSelects() {
        for (int position : new ArrayList<>(selects)) {
            select(position, false);
        }
    }

    private void select(int position, boolean selected) {
        if (selected) {
            if (!selects.contains(position)) {
                selects.add(position);
            }
        } else {
            selects.remove(Integer.valueOf(position));
        }
        View label = getChildAt(position);
        if (label != null) {
            label.setSelected(selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + wordMargin + w > maxWidth) {
                widest = Math.max(widest, lineWidth);
                height += lineHeight + lineMargin;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? wordMargin : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        widest = Math.max(widest, lineWidth);
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + wordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
