/*
 * Reserves room for a divider in getItemOffsets and paints it in onDraw, both keyed on the
 * orientation given to the constructor. VERTICAL places the gap to the right of items, and any
 * other value places it below. dividerHeight is the thickness in pixels either way, and
 * dividerColor is a packed colour int.
 */
package com.ralvetix.education.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given height and colour between the rows of a list (HORIZONTAL: lines
 * between rows, VERTICAL: lines between columns), optionally also before the first and after
 * the last item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean drawFirst;
    private final boolean drawLast;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor,
                              boolean drawFirst, boolean drawLast) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed can report RecyclerView.NO_POSITION (-1); it then never gets the
        // leading gap.
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Example with 3 items, height 2, drawFirst and drawLast off: position 0 gets before 0 and
        // after 2, position 1 gets after 2, and position 2 gets after 0 because it is last.
        int before = position == 0 && drawFirst ? dividerHeight : 0;
        int after = position < count - 1 || drawLast ? dividerHeight : 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are painted, each strip starting at the child's
        // right or bottom edge and spanning its height or width.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerHeight, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight, paint);
            }
        }
    }
}
