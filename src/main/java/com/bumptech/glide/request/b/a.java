package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * Supplies a transition for each load, except results served from the memory cache.
 */
public class a implements h<Drawable> {
  private final int a;
  private final boolean b;
  private c c;

  protected a(int duration, boolean crossFadeEnabled) {
    this.a = duration;
    this.b = crossFadeEnabled;
  }

  @Override
  public f<Drawable> a(DataSource dataSource, boolean isFirstResource) {
    // Memory cache hits get d.b() instead of the fade; isFirstResource is ignored.
    return dataSource == DataSource.MEMORY_CACHE ? d.b() : a();
  }

  /**
   * Builds one c lazily and reuses it for every later non-cache load.
   */
  private f<Drawable> a() {
    if (c == null) {
      c = new c(a, b);
    }
    return c;
  }
}
