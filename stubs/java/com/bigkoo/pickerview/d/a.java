// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.d;

import android.view.View;

/** CustomListener: called once with the inflated custom layout, to wire its own buttons. */
public interface a {

    void a(View v);
}
