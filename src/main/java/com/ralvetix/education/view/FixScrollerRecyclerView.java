/*
 * RecyclerView that decides on every touch event whether its parent may intercept. Touch-down
 * always blocks the parent, and each move blocks it only when that move is more horizontal than
 * vertical, otherwise releasing it; the event is then dispatched normally.
 */
package com.ralvetix.education.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixScrollerRecyclerView extends RecyclerView{
    private int lastX;
    private int lastY;
    public FixScrollerRecyclerView(Context context) {
        super(context);
    }

    public FixScrollerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY are updated after every event, so these are per-event deltas: dx
                // 8 and dy 3 keeps the parent out, while dx 2 and dy 5, or a tie, lets it
                // intercept.
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                if(Math.abs(deltaX) > Math.abs(deltaY)){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(event);
    }
}
