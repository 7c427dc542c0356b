/*
 * Lays the entries out as fixed-height rows in one vertical column, padded with blank rows, and
 * maps the scroll position to the entry in the middle row. Scrolling moves only the highlight,
 * through onScrollChanged. Releasing the finger starts a polling check that waits for the fling to
 * stop, snaps to the nearest row and reports a new choice once. setSeletion changes the choice
 * without telling the listener, and selectedIndex and reportedIndex together decide when the
 * listener hears anything.
 */
package com.ralvetix.education.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮选择器（如合同类型）：上下滑动，停下时对齐到最近一项，中间一项为选中项。
 * <p>
 * Shows offset rows above and below the selected one (2 * offset + 1 rows in all). Indexes are
 * positions in the list given to {@link #setItems}.
 */
public class WheelViewType extends ScrollView {

    /**
     * Row height in dp, turned once into pixels in itemHeight, on which every scroll position and
     * the measured height are based.
     */
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    /**
     * The ScrollView's single child; every row in it, blank or not, is a TextView, which the cast
     * in refreshColors relies on.
     */
    private final LinearLayout container;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;

    private List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * The entry in the middle row; it moves during a scroll, before the listener is told anything.
     */
    private int selectedIndex = 0;
    /** The selection last set or reported, so the listener hears each new choice once. */
    private int reportedIndex = 0;
    private WheelSelectionListener listener;

    /** Scroll position seen by the last settle check; equal twice in a row means the fling ended. */
    private int lastScrollY = -1;

    /**
     * Polls every 50 ms while the scroll position keeps changing. Once two checks agree, it snaps
     * to the nearest row if not already there and commits that row as the choice, at once, while
     * the snap animation may still be running.
     */
    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            lastScrollY = -1;
            int index = indexAt(y);
            // With itemHeight 100 px, a fling stopping at 260 rounds to index 3 and scrolls on to
            // 300.
            int target = index * itemHeight;
            if (target != y) {
                smoothScrollTo(0, target);
            }
            select(index, true);
        }
    };

    public WheelViewType(Context context) {
        this(context, null);
    }

    public WheelViewType(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelViewType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Lets onDraw run for this view, which paints the selection lines.
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // At density 3 the lines are 3 px wide; below density 1 they stay 1 px.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    /**
     * Rows shown above and below the selected one. Call before setItems.
     */
    public void setOffset(int offset) {
        // Negative counts become 0; the rows are rebuilt so the blank padding and the measured
        // height follow the new count.
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setItems(List<String> list) {
        // Copies the list, so later edits to the caller's list change nothing here; null means no
        // entries.
        items = list == null ? new ArrayList<String>() : new ArrayList<>(list);
        // A selection past the new end falls back to the first entry, so getSeletedItem never
        // reads beyond the list.
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
            reportedIndex = 0;
        }
        rebuild();
    }

    /**
     * Selects the entry at position (the method name keeps its historical spelling).
     */
    public void setSeletion(final int position) {
        // Out-of-range positions, which is every position while the list is empty, are ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // notify is false, so a choice made in code never reaches the listener; reportedIndex
        // moves too, so settling later on this same row reports nothing either.
        select(position, false);
        // Scrolling has to wait for the rows to be laid out.
        post(new Runnable() {
            @Override
            public void run() {
                // Scroll y of position * itemHeight puts that entry in the middle row, because
                // offset blank rows sit above the first entry.
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(WheelSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Index of the selected entry, or -1 when there are no entries.
     */
    public int getSeletedIndex() {
        return items.isEmpty() ? -1 : selectedIndex;
    }

    /**
     * The selected text, or "" when there are no entries.
     */
    public String getSeletedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    /**
     * Adds offset blank rows, one row per entry, then offset blank rows again. Example: 3 entries
     * with offset 1 give 5 rows of height h in a 3h-tall wheel, so scrolling runs from 0 to 2h and
     * both the first and last entries can reach the middle.
     */
    private void rebuild() {
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        for (String item : items) {
            container.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        refreshColors();
        requestLayout();
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        return tv;
    }

    private int indexAt(int scrollY) {
        if (items.isEmpty()) {
            return 0;
        }
        // Rounds to the nearest row: with itemHeight 100, scrollY 149 gives 1 and 150 gives 2; the
        // result is then clamped into the entries.
        int index = Math.round((float) scrollY / itemHeight);
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private void select(int index, boolean notify) {
        // Compared with reportedIndex rather than selectedIndex, because onScrollChanged has
        // usually moved selectedIndex to this row already during the scroll.
        boolean changed = index != reportedIndex;
        selectedIndex = index;
        reportedIndex = index;
        refreshColors();
        if (notify && changed && listener != null && !items.isEmpty()) {
            listener.onWheelSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            // Child i shows entry i - offset, so the blank rows never match and keep the normal
            // colour.
            tv.setTextColor(i - offset == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The row under the centre is highlighted while scrolling; the listener hears only the
        // final choice.
        int index = indexAt(t);
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The ScrollView handles the drag and fling first; the settle logic below only follows it.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cancels a check still pending from an earlier release, so only one polling chain
            // runs; priming with the current position lets a release with no fling settle at the
            // first check, 50 ms later.
            removeCallbacks(settleCheck);
            lastScrollY = getScrollY();
            postDelayed(settleCheck, 50);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wheel is always exactly as tall as the rows it shows.
        int height = itemHeight * (offset * 2 + 1) + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Two lines frame the selected row; the canvas scrolls with the content, so add scrollY.
        float top = getScrollY() + getPaddingTop() + offset * itemHeight;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps a pending settle check from running, and from reposting itself, after the view has
        // left the window.
        removeCallbacks(settleCheck);
        super.onDetachedFromWindow();
    }
}
