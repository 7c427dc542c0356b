package com.bumptech.glide.request.b;

/**
 * A transition that does nothing (Glide's NoTransition): the resource is set without animation.
 */
public class d<R> implements f<R> {
  static final d<?> a = new d<>();

  /**
   * Returns the shared instance, typed for the caller.
   */
  @SuppressWarnings("unchecked")
  public static <R> f<R> b() {
    return (f<R>) a;
  }

  /**
   * Always false, so the caller sets the resource itself.
   */
  @Override
  public boolean a(R current, g adapter) {
    return false;
  }
}
