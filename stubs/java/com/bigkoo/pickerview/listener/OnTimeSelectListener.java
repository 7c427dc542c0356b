// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** The chosen date. */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
