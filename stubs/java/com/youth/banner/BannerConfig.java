// Stand-in for the Banner 1.4 library (not served by any registry), written for this project's build and tests.
package com.youth.banner;

public final class BannerConfig {

    /** Banner style with a row of dots (the app also passes its value, 1, as a literal). */
    public static final int CIRCLE_INDICATOR = 1;

    private BannerConfig() {
    }
}
