/*
 * Draws group headers for a GroupRecyclerAdapter list in three steps: getItemOffsets reserves
 * header height above each group's first row, onDraw paints a header into each reserved gap on
 * screen, and onDrawOver paints the header of the group at the top over the rows, pinned to the
 * top edge. All three ask the adapter which positions start a group and which title a position
 * belongs to, and share sizes computed once from the screen density.
 */
package com.ralvetix.education.view.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 分组标题：在每组第一项上方留出标题栏并画出组名，列表顶部的标题悬停显示。
 * <p>
 * Works with a GroupRecyclerAdapter in a vertical list; with any other adapter it draws nothing.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    private static final float HEADER_HEIGHT_DP = 32f;
    private static final float TEXT_SIZE_SP = 14f;
    private static final float PADDING_LEFT_DP = 16f;

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means the density-based sizes are not known yet; ensureSizes fills this and paddingLeft
     * on first use.
     */
    private int headerHeight = -1;
    private float paddingLeft;

    public GroupItemDecoration() {
        backgroundPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(0xFF666666);
    }

    /** Sizes follow the screen density, which is known once there is a view. */
    private void ensureSizes(View view) {
        if (headerHeight < 0) {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            headerHeight = Math.round(HEADER_HEIGHT_DP * dm.density);
            paddingLeft = PADDING_LEFT_DP * dm.density;
            // Text uses scaledDensity, so it also follows the user's font size setting, while
            // header height and padding follow density only.
            textPaint.setTextSize(TEXT_SIZE_SP * dm.scaledDensity);
        }
    }

    private static GroupRecyclerAdapter<?, ?> groupAdapter(RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Any other adapter gives null, which each callback treats as nothing to reserve or draw.
        return adapter instanceof GroupRecyclerAdapter ? (GroupRecyclerAdapter<?, ?>) adapter : null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GroupRecyclerAdapter<?, ?> adapter = groupAdapter(parent);
        // A view on its way out has no adapter position and gets no header space.
        int position = parent.getChildAdapterPosition(view);
        if (adapter != null && position != RecyclerView.NO_POSITION && adapter.isGroupStart(position)) {
            ensureSizes(parent);
            // Only the top offset is set: the row moves down by headerHeight, leaving the gap that
            // onDraw fills.
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GroupRecyclerAdapter<?, ?> adapter = groupAdapter(parent);
        if (adapter == null) {
            return;
        }
        ensureSizes(parent);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.isGroupStart(position)) {
                // The gap ends where the row's top margin begins, so the header sits directly
                // above the row, in the space getItemOffsets reserved.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawHeader(c, adapter.getGroupTitle(position), left, bottom - headerHeight, right, bottom);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GroupRecyclerAdapter<?, ?> adapter = groupAdapter(parent);
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        ensureSizes(parent);
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // A first child with no adapter position gives -1, for which getGroupTitle returns null
        // and nothing is pinned.
        String title = adapter.getGroupTitle(position);
        if (title == null) {
            return;
        }
        // The header of the group at the top stays pinned; the next group's header pushes it up.
        int top = parent.getPaddingTop();
        // Example with headerHeight 64 and no padding: when the next row starts a group and the
        // top row's bottom is at 40, the pinned header moves to -24..40, so the incoming header
        // slides it off the top.
        if (adapter.isGroupStart(position + 1) && first.getBottom() < top + headerHeight) {
            top = first.getBottom() - headerHeight;
        }
        if (first.getTop() >= parent.getPaddingTop() + headerHeight && adapter.isGroupStart(position)) {
            // The first row's own header is fully visible above it, drawn by onDraw.
            return;
        }
        drawHeader(c, title, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight);
    }

    private void drawHeader(Canvas c, String title, int left, int top, int right, int bottom) {
        c.drawRect(left, top, right, bottom, backgroundPaint);
        if (title != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centres the text vertically; fm.top is negative. Example: top 0, bottom 64, fm.top
            // -20, fm.bottom 6 give a baseline of (64 - 6 + 20) / 2 = 39.
            float baseline = top + (bottom - top - fm.bottom - fm.top) / 2f;
            c.drawText(title, left + paddingLeft, baseline, textPaint);
        }
    }
}
