package com.bumptech.glide.request.b;

/**
 * A transition from the target's current drawable to a newly loaded resource (Glide's Transition).
 */
public interface f<R> {
  /**
   * Returns true when the transition set the resource on the target itself, false when the
   * caller still has to set it.
   */
  boolean a(R current, g adapter);
}
