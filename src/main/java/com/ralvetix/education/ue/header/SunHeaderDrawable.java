/*
 * Draws the sun, leaf and cloud scene of the pull-to-refresh header and spins the leaf. The host
 * view pushes the pull offset and pull progress through setOffset and setPullProgress. draw shifts
 * the canvas by that offset, and each draw helper turns the progress into a scale and position on
 * one shared matrix, which is why each helper resets it first. start runs an endless one-second
 * animation on the host view whose every frame feeds setSpin; stop clears it and resets the
 * progress to zero. All sizes come from the screen width and a 120 dp base height, computed once
 * in the constructor.
 */
package com.ralvetix.education.ue.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.ralvetix.education.R;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class SunHeaderDrawable extends Drawable implements Animatable {

    private final static int ANIM_DURATION = 1000;

    /** Rotation constant */
    private static final int ROTATION = 360;
    /** Spin interpolator */
    private static final Interpolator INTERPOLATOR = new LinearInterpolator();
    /** The view */
    private View view;
    /** Leaf's size */
    private int leafSize = 100;
    private Animation animation;
    private int screenWidth;
    private int sunHeight;
    private Bitmap sunBitmap;
    private Bitmap cloudBitmap;
    private int cloudSize;
    private Bitmap leafBitmap;
    private float sunOffsetY;
    private float dpOffset;
    private float cloudOffsetY;
    private float cloudBaseY;
    private float cloudEndY;
    private int offset;
    private int baseHeight;
    /** The context */
    private Context context;
    private float leafOffsetX;
    private float leafBaseY;
    /** Pull progress */
    private float pullProgress = 0;
    /** Spin progress */
    private float spinProgress = 0f;
    /** The overall matrix */
    private Matrix matrix;
    /** Whether it is running */
    private boolean running = false;

    /**
     * Constructor
     */
    public SunHeaderDrawable(Context context, View view) {
        this.context = context;
        this.view = view;

        // Initlize the matrix
        matrix = new Matrix();

        // initSizes must run first because loadBitmaps scales to the screen width and sun height
        // it computes; initAnimation must run before start can be used.
        initSizes();
        loadBitmaps();
        initAnimation();
    }

    /**
     * The context
     *
     * @return context
     */
    private Context getContext() {
        return context;
    }

    /**
     * Initializes sizes and points
     */
    private void initSizes() {

        // Initialised here, before the dp conversions below use it.
        PtrLocalDisplay.init(context);
        baseHeight = PtrLocalDisplay.dp2px(120.0f);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // For a 1080 px wide screen this gives a 702 px sun, lifted by 196.56 px, a 237 px cloud,
        // and a leaf shifted 324 px to the right.
        sunHeight = (int) (screenWidth * 0.65f);
        sunOffsetY = -(sunHeight * 0.28f);
        dpOffset = PtrLocalDisplay.designedDP2px(15f);

        cloudSize = (int) (screenWidth * 0.22f);
        // The end value lies cloudSize * 0.1 above the base, e.g. 23.7 px for a 237 px cloud.
        cloudBaseY = baseHeight - cloudSize * 1.2f + baseHeight * 0.42f;
        cloudEndY = baseHeight - cloudSize * 1.3f + baseHeight * 0.42f;
        cloudOffsetY = PtrLocalDisplay.designedDP2px(10f);

        leafOffsetX = screenWidth * 0.3f;
        leafBaseY = baseHeight * 0.5f;

        // Init offset
        offset = 0;
    }

    /**
     * Loads bitmaps
     */
    private void loadBitmaps() {
        sunBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.sun);
        sunBitmap = Bitmap.createScaledBitmap(sunBitmap, screenWidth, sunHeight, true);
        cloudBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.cloud);
        // The cloud uses the same 0.22 screen-width height as cloudSize. The leaf below stays at
        // 100 raw pixels whatever the screen density.
        cloudBitmap = Bitmap.createScaledBitmap(cloudBitmap, screenWidth, (int) (screenWidth * 0.22f), true);
        leafBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.leaf);
        leafBitmap = Bitmap.createScaledBitmap(leafBitmap, leafSize, leafSize, true);
    }

    /**
     * Sets offset
     *
     * @param offset
     */
    public void setOffset(int offset) {
        this.offset = offset;
        invalidateSelf();
    }

    /**
     * Draws background
     */
    @Override
    public void draw(Canvas c) {

        int saveCount = c.save();

        // The scene's net vertical shift is baseHeight - offset here plus the max(0, offset -
        // baseHeight) each helper adds, which is max(0, baseHeight - offset). With a 360 px base,
        // offset 100 shifts by 260, and any offset past 360 pins the scene at 0.
        c.translate(0, baseHeight - offset);

        drawSun(c);
        drawLeaf(c);
        // The cloud is drawn last, so it covers the sun and leaf where they overlap.
        drawCloud(c);
        c.restoreToCount(saveCount);
    }

    /**
     * 太阳
     *
     * @param canvas
     */
    private void drawSun(Canvas canvas) {
        float playRatio = 0.3f;
        float scaleRatio = 1.05f;
        Matrix m = matrix;
        m.reset();

        int verticalOffset = Math.max(0, offset - baseHeight);

        // Progress is clamped to 0..1 by magnitude. Above 0.3 the scale falls linearly from 1.05
        // to about 1.0 at full pull; for example pp 0.65 gives t = 0.5 and a scale of 1.025.
        float pp = Math.min(1, Math.abs(pullProgress));
        if (pp - playRatio > 0) {
            scaleRatio = 1.05f - ((pp - playRatio) / (1 - playRatio)) * 0.049999952f;
        }

        // Shifts left by half the extra width so the scaled sun stays horizontally centred. The Y
        // term likewise removes half the extra height, adds a fixed 50 px and moves down by up to
        // dpOffset as progress grows.
        float centerX = -(screenWidth * scaleRatio - screenWidth) / 2f;
        verticalOffset += 50;
        float centerY = verticalOffset + sunOffsetY - sunHeight * (scaleRatio - 1) / 2f + pp * dpOffset;

        // postScale followed by postTranslate means the bitmap is scaled about the origin first
        // and moved afterwards.
        m.postScale(scaleRatio, scaleRatio);
        m.postTranslate(centerX, centerY);
        canvas.drawBitmap(sunBitmap, m, null);
    }

    private void drawCloud(Canvas canvas) {
        float playRatio = 0.3f;
        float scaleRatio = 1.2f;
        float cloudBase = cloudBaseY;
        Matrix m = matrix;
        m.reset();
        int verticalOffset = Math.max(0, offset - baseHeight);

        float pp = Math.min(1, Math.abs(pullProgress));
        float cloudY;
        // Up to 0.3 the cloud slides down from 0 to cloudOffsetY. Above it, with t = (pp - 0.3) /
        // 0.7, the scale grows from 1.2 to 1.3, the slide returns to 0 and the base becomes
        // cloudBaseY minus t times (cloudEndY - cloudBaseY). Both branches give cloudOffsetY at pp
        // 0.3, so the motion is continuous.
        if (pp - playRatio > 0) {
            scaleRatio = 1.2f + ((pp - playRatio) / (1 - playRatio)) * (1.3f - 1.2f);
            cloudBase = cloudBaseY - ((pp - playRatio) / (1 - playRatio)) * (cloudEndY - cloudBaseY);
            cloudY = (1 - (pp - playRatio) / (1 - playRatio)) * cloudOffsetY;
        } else {
            cloudY = (pp / playRatio) * cloudOffsetY;
        }
        float centerX = -(screenWidth * scaleRatio - screenWidth) / 2f;
        float centerY = cloudBase + verticalOffset - cloudSize * (scaleRatio - 1) / 2f + cloudY;
        m.postScale(scaleRatio, scaleRatio);
        m.postTranslate(centerX, centerY);
        canvas.drawBitmap(cloudBitmap, m, null);
    }

    /**
     * Draws leaf
     *
     * @param c
     */
    private void drawLeaf(Canvas c) {

        Matrix m = matrix;
        m.reset();

        float localPullProgress = pullProgress;
        // Overshoot past 1 is damped to a tenth, so progress 2 becomes 1.1.
        if (pullProgress > 1) localPullProgress = (pullProgress + 9) / 10;

        float leafSizeHalf = leafSize / 2f;

        float leafScale = 1f;
        float leafScaleAnim = 1.2f;

        float offsetX = leafOffsetX;
        // At zero progress the leaf sits baseHeight/2 (integer division) below leafBaseY, and it
        // reaches leafBaseY at progress 1.
        float offsetY = leafBaseY + (baseHeight / 2) * (1 - localPullProgress);

        if (localPullProgress - 0.3f > 0) {
            // Above 0.3 the leaf shrinks from scale 1 to 0.75, and the spin factor used when not
            // running grows from 1.2 to 1.5. Damped progress above 1 continues the same line, so
            // 1.1 gives a scale of about 0.714.
            float progress = (localPullProgress - 0.3f) / 0.7f;
            leafScale = 1 - progress * 0.25f;
            leafScaleAnim = 1.2f + progress * 0.29999995f;
            // preTranslate followed by preScale means the scale is applied first. The X term keeps
            // the shrunken leaf centred on the same column, and Y is stretched by 2 - leafScale.
            m.preTranslate(leafSizeHalf - leafSizeHalf * leafScale + offsetX, (2 - leafScale) * offsetY);
            m.preScale(leafScale, leafScale);
        } else {
            m.postTranslate(offsetX, offsetY);
        }

        //leaf anim
        float mCenterX = offsetX + leafSizeHalf;
        // The pivot is the centre of the placed, scaled leaf and matches the translation applied
        // above in both branches.
        float mCenterY = offsetY * (2 - leafScale) + leafSizeHalf * leafScale;
        int direction = running ? -1 : 1;
        float degree = direction * ROTATION;
        degree = degree * spinProgress;
        // While running, spinProgress comes from the animation and the leaf makes one full
        // counter-clockwise turn per cycle. Otherwise spinProgress equals the pull progress, so a
        // pull of 0.5 gives 360 × 0.5 × about 1.286 ≈ 231 degrees.
        if (running) {
            m.postRotate(degree, mCenterX, mCenterY);
        } else {
            m.postRotate(leafScaleAnim * degree, mCenterX, mCenterY);
        }

        c.drawBitmap(leafBitmap, m, null);
    }

    /**
     * Sets pull progress
     *
     * @param percent
     */
    public void setPullProgress(float percent) {
        this.pullProgress = percent;
        // Pull progress doubles as spin progress, so dragging turns the leaf even when no
        // animation runs.
        setSpin(percent);
    }

    /**
     * Sets spin progress
     *
     * @param percent
     */
    public void setSpin(float percent) {
        this.spinProgress = percent;
        // Invalidate the host view as well
        view.invalidate();
        invalidateSelf();
    }

    /**
     * Resets drawable
     */
    public void reset() {
        // stop relies on this to return the leaf and scene to their unpulled state.
        setPullProgress(0);
        setSpin(0);
    }

    @Override
    public void setAlpha(int alpha) {
        // 0..255
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The height is always forced to the sun height below the given top, and the requested
        // bottom is ignored.
        super.setBounds(left, top, right, sunHeight + top);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
        // Rewinds the animation so each start spins from zero. running is set before the first
        // frame so that drawLeaf uses the running direction.
        animation.reset();
        running = true;
        view.startAnimation(animation);
    }

    @Override
    public void stop() {
        // Clears the animation from the host view before resetting, so the animation stops feeding
        // spin values into setSpin.
        view.clearAnimation();
        running = false;
        reset();
    }

    /**
     * Init animations
     */
    private void initAnimation() {
        animation = new Animation() {

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame passes linear time 0..1 to setSpin and leaves the Transformation
                // untouched, so only the leaf moves and the host view does not.
                SunHeaderDrawable.this.setSpin(interpolatedTime);
            }
        };

        // Repeats forever, restarting at 0 every second, until stop clears it.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(INTERPOLATOR);
        animation.setDuration(ANIM_DURATION);

    }

    /**
     * The host view reads this to size its height.
     */
    public int getBaseHeight() {
        return baseHeight;
    }
}
