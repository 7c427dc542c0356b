/*
 * Gives every item the same gap on its left, right and bottom, and adds a top gap only to items in
 * the first row. How many items that row holds comes from the layout manager's span count, which
 * is 1 for plain lists.
 */
package com.ralvetix.education.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 列表项间距：每项左右下各留space像素，第一行（或网格的第一行）顶部也留space。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add space on their facing sides, so two columns end up 2 * space apart
        // while the outer edges get space once.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // A view with no layout position reports -1 and so gets no top gap.
        int position = parent.getChildLayoutPosition(view);
        // Example: with 3 spans, positions 0, 1 and 2 get a top gap and position 3 does not; a
        // LinearLayoutManager keeps 1, so only position 0 does.
        int spanCount = 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        // Only the first row gets a top gap, so neighbouring rows are not spaced twice.
        outRect.top = (position >= 0 && position < spanCount) ? space : 0;
    }
}
