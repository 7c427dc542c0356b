// Stand-in for the CalendarView 3.x library (not served by any registry), written for this project's build and tests.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The container that expands the calendar to a month or shrinks it to a week; here it stays expanded. */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** True while the whole month is shown. */
    public boolean isExpand() {
        // Always true in this stub, which never shrinks to a week; the library's layout reports
        // whether the month view is currently shown.
        return true;
    }
}
