// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.d;

import android.view.View;

/** OnOptionsSelectListener: the chosen index in each of the (up to three) option columns. */
public interface e {

    void a(int options1, int options2, int options3, View v);
}
