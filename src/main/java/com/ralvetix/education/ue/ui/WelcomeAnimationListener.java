/*
 * Hooks the welcome logo animation to navigation. Only the end of the animation matters, and it
 * hands control to the activity's goToMain; start and repeat do nothing.
 */
package com.ralvetix.education.ue.ui;

import android.view.animation.Animation;

class WelcomeAnimationListener implements Animation.AnimationListener {

    final WelcomeActivity activity;

    WelcomeAnimationListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * When the logo has faded in, the main screen opens.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.goToMain();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
