// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.b;

import android.content.Context;

import java.util.Calendar;

/** TimePickerBuilder: collects the settings; a() builds the picker (year, month, day). Type, label and colour options are accepted. */
public class b {

    private final Context context;
    private final com.bigkoo.pickerview.d.g listener;
    private Calendar date;
    private Calendar start;
    private Calendar end;
    private int layoutRes;
    private com.bigkoo.pickerview.d.a customListener;

    public b(Context context, com.bigkoo.pickerview.d.g listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setDate */
    public b a(Calendar date) {
        this.date = date;
        return this;
    }

    /** setRangDate */
    public b a(Calendar startDate, Calendar endDate) {
        start = startDate;
        end = endDate;
        return this;
    }

    /** setLayoutRes: the picker's own layout, handed to the listener once inflated. */
    public b a(int layoutRes, com.bigkoo.pickerview.d.a customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /** setType: which of year, month, day, hour, minute, second are chosen. */
    public b a(boolean[] type) {
        return this;
    }

    /** isCenterLabel */
    public b a(boolean centerLabel) {
        return this;
    }

    /** setDividerColor */
    public b a(int dividerColor) {
        return this;
    }

    /** build */
    public com.bigkoo.pickerview.view.b a() {
        return new com.bigkoo.pickerview.view.b(context, listener, date, start, end, layoutRes, customListener);
    }
}
