// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A time picker for year, month and day: a DatePicker starting at the builder's date (else
 * today) and bounded by its range, below the caller's custom layout or the plain bar. returnData
 * reports the date shown, at midnight.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end,
                          int layoutRes, CustomListener customListener) {
        super(context);
        this.listener = listener;
        if (layoutRes != 0) {
            useCustomLayout(layoutRes, customListener);
        } else {
            usePlainLayout("", "确定", "取消");
        }
        datePicker = new DatePicker(context);
        if (start != null) {
            datePicker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        Calendar shown = date != null ? date : Calendar.getInstance();
        datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        wheels.addView(datePicker);
    }

    @Override
    public void returnData() {
        if (listener != null) {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            // The View argument is always null here, whereas the library passes the view that was
            // clicked; hours, minutes and seconds are always zero, as only year, month and day are
            // shown.
            listener.onTimeSelect(chosen.getTime(), null);
        }
    }
}
