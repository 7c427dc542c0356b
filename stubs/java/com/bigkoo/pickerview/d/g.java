// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

/** OnTimeSelectListener: the chosen date. */
public interface g {

    void a(Date date, View v);
}
