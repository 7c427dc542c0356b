// Stand-in for the RangeSeekBar 2.x library (not served by any registry), written for this project's build and tests.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-thumb range bar that keeps a left and a right value (left never above right; 0 and 100
 * at first); it draws nothing and sets no bounds of its own. setValue reports the new range with
 * isFromUser false.
 *
 * <p>{@link #dragTo(float, float)} is a drag of both thumbs: start, change with isFromUser true,
 * stop.
 */
public class RangeSeekBar extends View {

    private float leftValue = 0f;
    private float rightValue = 100f;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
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
        apply(leftValue, rightValue);
        if (listener != null) {
            listener.onRangeChanged(this, this.leftValue, this.rightValue, false);
        }
    }

    /** A drag of both thumbs to the given values, reported as the user's. */
    public void dragTo(float leftValue, float rightValue) {
        if (listener != null) {
            listener.onStartTrackingTouch(this, true);
        }
        apply(leftValue, rightValue);
        if (listener != null) {
            listener.onRangeChanged(this, this.leftValue, this.rightValue, true);
            listener.onStopTrackingTouch(this, true);
        }
    }

    private void apply(float left, float right) {
        leftValue = Math.min(left, right);
        rightValue = Math.max(left, right);
        invalidate();
    }
}
