/*
 * Builds a two-layer TransitionDrawable from whatever the target shows now and the newly loaded
 * drawable, starts the fade and installs it on the target. Only the final duration and flag are
 * kept between calls, so one instance can serve many loads, as DrawableCrossFadeFactory does.
 */
package com.bumptech.glide.request.b;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.request.transition.Transition;

/**
 * Fades from the target's current drawable to the new one over the stored duration.
 */
public class DrawableCrossFadeTransition implements Transition<Drawable> {
  private final int duration;
  private final boolean isCrossFadeEnabled;

  public DrawableCrossFadeTransition(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.isCrossFadeEnabled = crossFadeEnabled;
  }

  @Override
  public boolean transition(Drawable current, Transition.ViewAdapter target) {
    Drawable existing = target.getCurrentDrawable();
    // With nothing shown yet, the fade starts from a transparent layer so both layers are
    // non-null.
    if (existing == null) {
      existing = new ColorDrawable(Color.TRANSPARENT);
    }

    // Layer 0 is the old image and layer 1 is the new one. startTransition fades from the first
    // layer to the second, so swapping the order would fade the old image back in.
    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{existing, current});
    // With cross-fade off, the old layer stays drawn while the new one fades in over it.
    transitionDrawable.setCrossFadeEnabled(isCrossFadeEnabled);
    // Duration is in milliseconds, so 300 runs the fade over 0.3 seconds.
    transitionDrawable.startTransition(duration);
    // The target ends up holding the TransitionDrawable that wraps both layers, not current
    // itself.
    target.setDrawable(transitionDrawable);
    // Always returns true after the transition drawable is set.
    return true;
  }
}
