/*
 * Coordinates touch and size with a scrolling parent. dispatchTouchEvent records where a gesture
 * began and, as it moves, tells the parent whether it may intercept. onMeasure turns a loose
 * height into that of the tallest measured child before running the normal ViewPager measure.
 */
package com.ralvetix.education.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 嵌套在可滚动父布局（如ScrollView）中的ViewPager：
 * 横向拖动时不让父布局拦截触摸；wrap_content高度时取当前页的高度。
 */
public class ChildViewPager extends ViewPager {

    private float downX;
    private float downY;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming the gesture on down stops the parent from taking it before the drag
                // direction is known; parents clear this request at each new down, so it is
                // renewed every gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly vertical drag goes back to the scrolling parent; a horizontal one
                // stays with the pager.
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example: a move of 30 px across and 10 px down keeps the pager in charge, while
                // 10 across and 30 down lets the parent scroll; a tie stays with the pager.
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The flag is only a request to the parent; every event still goes through ViewPager's own
        // handling.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ViewPager cannot wrap its content by itself; with a height that is not fixed, the
        // tallest page that is laid out decides it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // UNSPECIFIED lets each child report its full height; only attached children,
                // those kept by the offscreen page limit, are measured.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children or only zero heights, the original height spec is kept.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
