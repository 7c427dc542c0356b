// Stand-in for the LitePal 1.6 library (not served by any registry), written for this project's build and tests.
package org.litepal;

import android.content.Context;

public class LitePal {

    private LitePal() {
    }

    /** Remembers the context the store opens its SQLite database ("litepal.db") with. */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        LitePalApplication.setContext(app != null ? app : context);
    }
}
