package com.bumptech.glide.request.b;

public class b  {
  private final int a;
  /**
   * b is never set in this class, so every a built here has cross-fade disabled.
   */
  private boolean b;

  public b() {
    // Defaults to 300, which c passes to startTransition as milliseconds.
    this(300);
  }

  public b(int duration) {
    this.a = duration;
  }

  public a a() {
    return new a(a, b);
  }
}
