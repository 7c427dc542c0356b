// Stand-in for the hedgehog RatingBar library (not served by any registry), written for this project's build and tests.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five star views (a round placeholder each, amber filled, grey empty). setStar shows a
 * rating without telling the listener; a tap on star n (1-based) sets the rating to n and calls
 * onRatingChange(n).
 *
 * <p>The star views are the children.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private static final int STAR_COUNT = 5;

    private OnRatingChangeListener listener;
    private float star;

    public RatingBar(Context context) {
        super(context);
        init();
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes are ignored, so there are always five clickable stars; the library
        // reads the star count, star images and clickability from them.
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView starView = new ImageView(getContext());
            starView.setImageDrawable(starShape());
            final int rating = i + 1;
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rate(rating);
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = dp(4);
            addView(starView, params);
        }
        showStars();
    }

    /** The placeholder star: a round shape, amber when filled (selected), grey when empty. */
    private Drawable starShape() {
        StateListDrawable star = new StateListDrawable();
        star.addState(new int[]{android.R.attr.state_selected}, circle(0xFFFFB300));
        star.addState(new int[0], circle(0xFFDDDDDD));
        return star;
    }

    private Drawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setSize(dp(24), dp(24));
        return circle;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the rating (0-5, halves allowed); the listener is not called. */
    public void setStar(float starCount) {
        star = Math.max(0f, Math.min(STAR_COUNT, starCount));
        showStars();
    }

    /** The rating a user's tap gives: shown, then reported to the listener. */
    private void rate(float starCount) {
        setStar(starCount);
        if (listener != null) {
            listener.onRatingChange(star);
        }
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            View starView = getChildAt(i);
            // A fractional rating fills its partial star whole, so setStar(2.5f) selects stars 0,
            // 1 and 2, three in all; the library can draw a half-star image instead.
            starView.setSelected(i < star);
        }
    }
}
