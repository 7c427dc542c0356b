/*
 * Pull-to-refresh layout that shares drags with a registered Banner. Each gesture's direction is
 * decided once, from the distance to its touch-down point. While a drag is horizontal or not yet
 * decided, events go through dispatchTouchEventSupper, and a vertical drag goes through this
 * layout's normal dispatch. With no banner set, every event takes the normal path.
 */
package com.ralvetix.education.view;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PtrClassicRefreshLayout extends PtrClassicFrameLayout{
    private boolean isIntercepted;
    private Banner viewPager;
    private float downX;
    private float downY;
    private int touchSlop;
    private boolean isDirectionDecided;

    public PtrClassicRefreshLayout(Context context) {
        super(context);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The field is assigned before the check, so a null throws but leaves dispatch on the normal
     * path; the paging slop is read only here.
     */
    public void setViewPager(Banner v) {
        viewPager = v;
        if (viewPager == null) {
            throw new IllegalArgumentException("viewPager can not be null");
        }
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (viewPager == null) {
            return super.dispatchTouchEvent(e);
        }
        float y;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downY = e.getY();
                this.downX = e.getX();
                this.isIntercepted = false;
                this.isDirectionDecided = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.isDirectionDecided) {
                    this.isIntercepted = true;
                    y = e.getY();
                    float deltaX = Math.abs(e.getX() - this.downX);
                    float deltaY = Math.abs(y - this.downY);
                    // With slop 16: dx 20 and dy 5 locks horizontal; dx 10 and dy 25 locks
                    // vertical; dx 10 and dy 8, or equal distances, stay undecided, and the next
                    // move tries again.
                    if (deltaX != deltaY) {
                        if (deltaX > this.touchSlop && deltaX > deltaY) {
                            this.isIntercepted = true;
                            this.isDirectionDecided = true;
                            break;
                        } else if (deltaY > this.touchSlop) {
                            this.isIntercepted = false;
                            this.isDirectionDecided = true;
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL clear the decision as ACTION_DOWN does, so no state carries over
                // into the next gesture.
                this.isIntercepted = false;
                this.isDirectionDecided = false;
                break;
        }
        return this.isIntercepted ? dispatchTouchEventSupper(e) : super.dispatchTouchEvent(e);
    }
}
