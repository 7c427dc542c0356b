package com.bumptech.glide.request.b;

import com.bumptech.glide.load.DataSource;

/**
 * Builds the transition for one load (Glide's TransitionFactory).
 */
public interface h<R> {
  f<R> a(DataSource dataSource, boolean isFirstResource);
}
