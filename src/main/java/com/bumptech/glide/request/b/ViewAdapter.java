/*
 * Narrows Transition.ViewAdapter to the two calls DrawableCrossFadeTransition makes: read the
 * drawable shown now, then replace it.
 */
package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

public interface ViewAdapter extends Transition.ViewAdapter {
  /**
   * Receives the TransitionDrawable that wraps both the old and the new image.
   */
  void setDrawable(Drawable drawable);
  /**
   * May return null; DrawableCrossFadeTransition then fades in from a transparent layer.
   */
  @Nullable Drawable getCurrentDrawable();
}
