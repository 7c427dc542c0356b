/*
 * Hosts a SunHeaderDrawable as the pull-to-refresh header of a PtrFrameLayout and passes the
 * frame's UI callbacks on to it. setUp must be called before any refresh callback, because it
 * creates the tension indicator that every callback reads. On each position change, and when a
 * refresh begins or completes, the view copies the indicator's current offset and over-drag
 * percent into the drawable and then redraws. Starting and completing a refresh start and stop the
 * drawable's spin animation.
 */
package com.ralvetix.education.ue.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.indicator.PtrTensionIndicator;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * The sun PtrFrameLayout in-view
 */
public class RentalsSunHeaderView extends View implements PtrUIHandler {

    /**
     * The drawable
     */
    private SunHeaderDrawable sunDrawable;
    /** The frame layout */
    private PtrFrameLayout ptrFrame;

    /** The indicator */
    private PtrTensionIndicator indicator;

    public RentalsSunHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawable();
    }

    public RentalsSunHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public RentalsSunHeaderView(Context context) {
        super(context);
        initDrawable();
    }

    /**
     * Sets up with the frame instance
     */
    public void setUp(PtrFrameLayout ptrFrame) {
        this.ptrFrame = ptrFrame;
        // Installs a new tension indicator on the frame, so the percent and offset read in the
        // callbacks come from this instance.
        indicator = new PtrTensionIndicator();
        ptrFrame.setPtrIndicator(indicator);
    }

    /**
     * Initializes the drawable
     */
    private void initDrawable() {
        sunDrawable = new SunHeaderDrawable(getContext(), this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent. Height is fixed at a quarter more than the drawable's base
        // height plus vertical padding, so a 360 px base height gives 450 px before padding.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(sunDrawable.getBaseHeight() * 5 / 4 + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        // The drawable gets the view's size shifted by the padding; its own setBounds then
        // replaces the bottom with top plus the sun height.
        sunDrawable.setBounds(paddingLeft, paddingTop, paddingLeft + r - l, paddingTop + b - t);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        sunDrawable.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        sunDrawable.draw(canvas);
        indicator.getOverDragPercent();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Starts the spin before pushing the current pull state, so the leaf is drawn in running
        // mode from this frame on.
        sunDrawable.start();

        final float percent = indicator.getOverDragPercent();
        final int offset = indicator.getCurrentPosY();
        sunDrawable.setOffset(offset);
        sunDrawable.setPullProgress(percent);

        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Percent is read before stop, whose reset zeroes the progress; setting it again right
        // after leaves the drawable at the frame's current pull state.
        final float percent = indicator.getOverDragPercent();
        sunDrawable.stop();
        final int offset = indicator.getCurrentPosY();
        sunDrawable.setOffset(offset);
        sunDrawable.setPullProgress(percent);

        invalidate();

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        float percent = indicator.getOverDragPercent();
        final int offset = indicator.getCurrentPosY();
        sunDrawable.setOffset(offset);
        sunDrawable.setPullProgress(percent);

        invalidate();

    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Redraw requests from the hosted drawable redraw this view; any other drawable gets the
        // default handling.
        if (drawable == sunDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

}
