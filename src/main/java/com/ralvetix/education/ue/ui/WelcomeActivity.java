/*
 * Opening screen: fades the logo in from 30% to full opacity over 1.5 seconds and attaches
 * WelcomeAnimationListener to the animation. goToMain starts MainActivity and finishes this
 * activity, so back does not return here.
 */
package com.ralvetix.education.ue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.ralvetix.education.R;

public class WelcomeActivity extends Activity {

    LinearLayout logoLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        logoLayout = findViewById(R.id.logo_linear);
        startLogoAnimation();
    }

    void startLogoAnimation() {
        // Starting at 0.3f keeps the logo partly visible from the first frame.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(1500L);
        logoLayout.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new WelcomeAnimationListener(this));
    }

    final void goToMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

}
