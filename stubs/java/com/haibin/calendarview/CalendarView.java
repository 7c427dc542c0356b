// Stand-in for the CalendarView 3.x library (not served by any registry), written for this project's build and tests.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A month calendar that keeps today, the month shown and the scheme marks; it
 * draws no grid. Months are 1-12. {@link #scrollToCalendar(int, int, int)} selects a day (the
 * select listener is called, then the month listener if the day lies in another month);
 * {@link #scrollToNext()} is a swipe to the next month (the month listener is called).
 */
public class CalendarView extends FrameLayout {

    private int curYear;
    private int curMonth;
    private int curDay;
    private int shownYear;
    private int shownMonth;
    private i selectListener;
    private k monthListener;
    private Map<String, Calendar> schemeDates = new HashMap<>();

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(i listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(k listener) {
        monthListener = listener;
    }

    /** The marks to show, keyed by Calendar.toString() ("yyyyMMdd"). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates == null ? new HashMap<String, Calendar>() : new HashMap<>(schemeDates);
        invalidate();
    }

    /** showYearSelectLayout: opens the year chooser on the given year (there is none here). */
    public void a(int year) {
    }

    /** Selects the given day (month 1-12) and shows its month. */
    public void scrollToCalendar(int year, int month, int day) {
        if (selectListener != null) {
            selectListener.a(day(year, month, day), true);
        }
        showMonth(year, month);
    }

    /** A swipe to the next month. */
    public void scrollToNext() {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    private void showMonth(int year, int month) {
        if (year == shownYear && month == shownMonth) {
            return;
        }
        shownYear = year;
        shownMonth = month;
        if (monthListener != null) {
            monthListener.a(year, month);
        }
    }

    /** The day as a Calendar, carrying its scheme mark if one was set. */
    private Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar marked = schemeDates.get(calendar.toString());
        if (marked != null) {
            calendar.setScheme(marked.getScheme());
            calendar.setSchemeColor(marked.getSchemeColor());
        }
        return calendar;
    }
}
