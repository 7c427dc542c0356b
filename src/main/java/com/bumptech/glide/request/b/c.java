package com.bumptech.glide.request.b;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Fades from the target's current drawable to the new one over the stored duration.
 */
public class c implements f<Drawable> {
  private final int a;
  private final boolean b;

  public c(int duration, boolean crossFadeEnabled) {
    this.a = duration;
    this.b = crossFadeEnabled;
  }

  @Override
  public boolean a(Drawable current, g target) {
    Drawable existing = target.getCurrentDrawable();
    // With nothing shown yet, the fade starts from a transparent layer so both layers are
    // non-null.
    if (existing == null) {
      existing = new ColorDrawable(Color.TRANSPARENT);
    }

    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{existing, current});
    // With cross-fade off, the old layer stays drawn while the new one fades in over it.
    transitionDrawable.setCrossFadeEnabled(b);
    // Duration is in milliseconds, so 300 runs the fade over 0.3 seconds.
    transitionDrawable.startTransition(a);
    target.setDrawable(transitionDrawable);
    // Always returns true after the transition drawable is set.
    return true;
  }
}
