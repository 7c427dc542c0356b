// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called once with the inflated custom layout, to wire its own buttons. */
public interface CustomListener {

    void customLayout(View v);
}
