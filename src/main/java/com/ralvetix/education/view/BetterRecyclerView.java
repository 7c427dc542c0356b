/*
 * RecyclerView that is stricter about taking a drag away from its children. A move is intercepted
 * only when it exceeds the touch slop along an axis the layout manager can scroll and is mostly
 * along that axis, unless the layout can scroll both ways. A horizontally scrolling child inside a
 * vertical list therefore keeps mostly-sideways drags. The active pointer's touch-down point and
 * the slop are the state shared between the methods.
 */
package com.ralvetix.education.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BetterRecyclerView extends RecyclerView {
    private int activePointerId;
    private int lastX;
    private int lastY;
    private int touchSlop;

    public BetterRecyclerView(Context context) {
        this(context,null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activePointerId = -1;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Keeps the local slop matching the constant passed to RecyclerView; any other constant leaves
     * the previous value.
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean isIntercept = false;
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                lastX = (int)(e.getX() + 0.5f);
                lastY = (int)(e.getY() + 0.5f);
                isIntercept = super.onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger becomes the tracked pointer and resets the origin, so later moves
                // are measured from where it touched down.
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                lastX = (int)(MotionEventCompat.getX(e, actionIndex) + 0.5f);
                lastY = (int)(MotionEventCompat.getY(e, actionIndex) + 0.5f);
                isIntercept = super.onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
            {
                final int activeIndex = MotionEventCompat.findPointerIndex(e, activePointerId);
                // The tracked pointer is not in this event, so the move is not intercepted.
                if (activeIndex < 0) {
                    break;
                }

                final int x = (int)(MotionEventCompat.getX(e, activeIndex) + 0.5f);
                final int y = (int)(MotionEventCompat.getY(e, activeIndex) + 0.5f);
                if(getScrollState() != SCROLL_STATE_DRAGGING) {
                    // dx and dy are the total movement since touch-down, not per-event deltas.
                    // With slop 16 and only vertical scrolling, dx 30 and dy 20 fails the
                    // dominance test and the child keeps the drag, while dx 5 and dy 20 starts the
                    // scroll. When no scroll starts, super never sees this move.
                    final int dx = x - lastX;
                    final int dy = y - lastY;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    boolean startScroll = false;
                    if (canScrollHorizontally &&
                            Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically &&
                            Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    isIntercept = startScroll ? super.onInterceptTouchEvent(e) : false;
                } else {
                    // Once dragging, RecyclerView handles the move as usual.
                    isIntercept = super.onInterceptTouchEvent(e);
                }
            }
            break;
            default:
                isIntercept = super.onInterceptTouchEvent(e);
                break;
        }
        return isIntercept;
    }
}
