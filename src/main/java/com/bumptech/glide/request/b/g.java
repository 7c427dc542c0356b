package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public interface g {
  void setDrawable(Drawable drawable);
  /**
   * May return null; c then fades in from a transparent layer.
   */
  @Nullable Drawable getCurrentDrawable();
}
