/*
 * Chooses a Drawable transition for each load. Memory-cache results get NoTransition.get(); every
 * other load gets one DrawableCrossFadeTransition, built on first use and then reused by this
 * factory. The Builder fixes the duration, 300 by default, and passes it with the cross-fade flag
 * to the protected constructor, so code outside the package that is not a subclass creates
 * factories through Builder.build().
 */
package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * Supplies a transition for each load, except results served from the memory cache.
 */
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
  private final int duration;
  private final boolean isCrossFadeEnabled;
  /**
   * Sharing one instance across loads works because DrawableCrossFadeTransition holds only its two
   * final settings and keeps nothing between transition calls.
   */
  private DrawableCrossFadeTransition resourceTransition;

  protected DrawableCrossFadeFactory(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.isCrossFadeEnabled = crossFadeEnabled;
  }

  @Override
  public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    // Memory cache hits get NoTransition.get() instead of the fade; isFirstResource is ignored.
    return dataSource == DataSource.MEMORY_CACHE ? NoTransition.<Drawable>get() : getResourceTransition();
  }

  /**
   * Builds one DrawableCrossFadeTransition lazily and reuses it for every later non-cache load.
   */
  private Transition<Drawable> getResourceTransition() {
    if (resourceTransition == null) {
      resourceTransition = new DrawableCrossFadeTransition(duration, isCrossFadeEnabled);
    }
    return resourceTransition;
  }

  public static class Builder {
    private final int durationMillis;
    /**
     * isCrossFadeEnabled is never set in this class, so every factory built here has cross-fade
     * disabled.
     */
    private boolean isCrossFadeEnabled;

    public Builder() {
      // Defaults to 300, which DrawableCrossFadeTransition passes to startTransition as milliseconds.
      this(300);
    }

    /**
     * Stores the value without checking it. For example, Builder(500) yields a half-second fade,
     * and Builder(0) makes the new image appear at once.
     */
    public Builder(int duration) {
      this.durationMillis = duration;
    }

    public DrawableCrossFadeFactory build() {
      return new DrawableCrossFadeFactory(durationMillis, isCrossFadeEnabled);
    }
  }
}
