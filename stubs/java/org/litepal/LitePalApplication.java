// Stand-in for the LitePal 1.6 library (not served by any registry), written for this project's build and tests.
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * An Application that makes its own context the one LitePal stores through, so the store works
 * even before (or without) LitePal.initialize.
 */
public class LitePalApplication extends Application {

    private static volatile Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    static void setContext(Context context) {
        sContext = context;
    }

    /** The context LitePal opens its database with (set by LitePal.initialize or this application). */
    public static Context getContext() {
        if (sContext == null) {
            // The library throws its GlobalException here rather than IllegalStateException.
            throw new IllegalStateException("LitePal is not initialized: call LitePal.initialize(Context)");
        }
        return sContext;
    }
}
