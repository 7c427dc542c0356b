// Stand-in for the hedgehog RatingBar library (not served by any registry), written for this project's build and tests.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five star views. setStar shows a rating without telling the listener; a tap on star
 * n (1-based) sets the rating to n and calls onRatingChange(n).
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
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView starView = new ImageView(getContext());
            final int rating = i + 1;
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rate(rating);
                }
            });
            addView(starView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showStars();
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
            starView.setSelected(i < star);
        }
    }
}
