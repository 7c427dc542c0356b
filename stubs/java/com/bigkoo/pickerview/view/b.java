// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.view;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * TimePickerView: keeps a date (the builder's, else now). returnData (k) reports it, kept within
 * the builder's range, with the fields the picker type does not show (hour, minute, second)
 * set to 0.
 *
 * <p>Test/caller hooks: {@link #setDate(Calendar)} (what turning the wheels would choose),
 * {@link #getDate()}.
 */
public class b extends BasePickerView {

    private final com.bigkoo.pickerview.d.g listener;
    private final Calendar date = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;
    private final boolean[] type;

    public b(Context context, com.bigkoo.pickerview.d.g listener, Calendar date, Calendar start, Calendar end,
             boolean[] type, int layoutRes, com.bigkoo.pickerview.d.a customListener) {
        super(context);
        this.listener = listener;
        if (date != null) {
            this.date.setTimeInMillis(date.getTimeInMillis());
        }
        this.start = start;
        this.end = end;
        this.type = type != null && type.length == 6 ? type : new boolean[]{true, true, true, false, false, false};
        if (layoutRes != 0) {
            useCustomLayout(layoutRes, customListener);
        } else {
            usePlainLayout("", "确定", "取消");
        }
    }

    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
    }

    /** The date returnData would report now. */
    public Date getDate() {
        Calendar c = (Calendar) date.clone();
        if (start != null && c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
        if (!type[3]) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (!type[4]) {
            c.set(Calendar.MINUTE, 0);
        }
        if (!type[5]) {
            c.set(Calendar.SECOND, 0);
        }
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Override
    public void k() {
        if (listener != null) {
            listener.a(getDate(), null);
        }
    }
}
