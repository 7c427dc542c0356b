/*
 * Acts only when an animation on MainActivity ends: it removes the splash layout and shows the
 * bottom bar. Start and repeat events are ignored.
 */
package com.ralvetix.education.ue.ui;

import android.view.View;
import android.view.animation.Animation;

class MainAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    MainAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hidden splash no longer takes up layout space.
        activity.splashLayout.setVisibility(View.GONE);
        activity.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
