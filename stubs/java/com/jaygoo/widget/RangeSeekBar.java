// Stand-in for the RangeSeekBar 2.x library (not served by any registry), written for this project's build and tests.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-thumb range bar on the range 0 to 100: a grey track, the chosen part blue, two round
 * thumbs. A finger put down near a thumb drags it (start, a change with isFromUser true at each
 * move, stop); the left value never passes the right one. setValue reports the new range with
 * isFromUser false.
 */
public class RangeSeekBar extends View {

    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private float leftValue = MIN;
    private float rightValue = MAX;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The thumb being dragged: true left, false right, null none. */
    private Boolean dragging;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // The XML attributes are ignored, so the range stays 0 to 100; the library reads its
        // minimum, maximum and look from them.
        super(context, attrs);
    }

    /** The stand-in draws no indicator. */
    public void setIndicatorTextDecimalFormat(String formatPattern) {
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets both thumbs (the smaller value goes left). */
    public void setValue(float leftValue, float rightValue) {
        this.leftValue = Math.min(leftValue, rightValue);
        this.rightValue = Math.max(leftValue, rightValue);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, this.leftValue, this.rightValue, false);
        }
    }

    private float radius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    private float toX(float value) {
        return radius() + (getWidth() - 2 * radius()) * (value - MIN) / (MAX - MIN);
    }

    private float toValue(float x) {
        float value = MIN + (x - radius()) / (getWidth() - 2 * radius()) * (MAX - MIN);
        return Math.max(MIN, Math.min(MAX, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(4 * radius());
        setMeasuredDimension(getDefaultSize(Math.round(10 * height), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 3);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(toX(MIN), y, toX(MAX), y, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(toX(leftValue), y, toX(rightValue), y, paint);
        paint.setColor(0xFF0D47A1);
        canvas.drawCircle(toX(leftValue), y, radius(), paint);
        canvas.drawCircle(toX(rightValue), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - toX(leftValue));
                float toRight = Math.abs(x - toX(rightValue));
                if (Math.min(toLeft, toRight) > 2 * radius()) {
                    return false;
                }
                // thumbs on one spot: the one that can move towards the finger
                dragging = toLeft < toRight || (toLeft == toRight && (x < toX(leftValue) || rightValue >= MAX));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) {
                    return false;
                }
                if (dragging) {
                    leftValue = Math.min(toValue(x), rightValue);
                } else {
                    rightValue = Math.max(toValue(x), leftValue);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, leftValue, rightValue, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == null) {
                    return false;
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this, dragging);
                }
                dragging = null;
                return true;
            default:
                return dragging != null;
        }
    }
}
