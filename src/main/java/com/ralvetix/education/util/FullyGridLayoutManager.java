/*
 * Turns off the grid's own vertical scrolling by overriding one check, so vertical drags go to an
 * enclosing scroll container; span count, orientation and reverse layout pass straight to
 * GridLayoutManager.
 */
package com.ralvetix.education.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可放在ScrollView中的GridLayoutManager：竖直方向不自行滚动，由外层ScrollView滚动。
 * <p>
 * With a wrap_content height the grid measures all its rows (RecyclerView's auto-measure lays every
 * item out when the height is unbounded, as inside a ScrollView), so nothing is cut off.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
