// Stand-in for the CalendarView 3.x library (not served by any registry), written for this project's build and tests.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A month calendar. Months are 1-12. The month shown is a grid of six weeks (rows, Sunday first)
 * with the days of the months before and after in grey; a marked day (setSchemeDate) shows its
 * mark on its colour, the selected day (today at first) is blue.
 *
 * <p>A tap on a day selects it (the select listener, isClick true); a day of the month before or
 * after also shows that month (then the month listener). {@link #showYearSelectLayout(int)} shows the twelve months of
 * a year instead; a tap on one shows that month (the month listener).
 */
public class CalendarView extends FrameLayout {

    private static final int WEEKS = 6;
    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int DAY_COLOR = 0xFF333333;
    private static final int OTHER_MONTH_COLOR = 0xFFAAAAAA;

    private int curYear;
    private int curMonth;
    private int curDay;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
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
        selected = day(curYear, curMonth, curDay);
        showMonthGrid();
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

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    /** The marks to show, keyed by Calendar.toString() ("yyyyMMdd"). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates == null ? new HashMap<String, Calendar>() : new HashMap<>(schemeDates);
        showMonthGrid();
    }

    /** Shows the twelve months of the year; a tap on one shows that month. */
    public void showYearSelectLayout(final int year) {
        removeAllViews();
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int column = 0; column < 4; column++) {
                final int month = row * 4 + column + 1;
                TextView cell = cell(month + "月", DAY_COLOR, Color.TRANSPARENT);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMonth(year, month);
                    }
                });
                line.addView(cell, new LinearLayout.LayoutParams(0, dp(56), 1));
            }
            rows.addView(line);
        }
        addView(rows);
    }

    /** Selects the given day (month 1-12) and shows its month. */
    public void scrollToCalendar(int year, int month, int day) {
        selected = day(year, month, day);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, true);
        }
        showMonth(year, month);
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        showMonthGrid();
        if (changed && monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
    }

    /** The six weeks around the month shown, one row each, Sunday first. */
    private void showMonthGrid() {
        removeAllViews();
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(shownYear, shownMonth - 1, 1);
        date.add(java.util.Calendar.DAY_OF_MONTH, 1 - date.get(java.util.Calendar.DAY_OF_WEEK));
        LinearLayout weeks = new LinearLayout(getContext());
        weeks.setOrientation(LinearLayout.VERTICAL);
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int weekday = 0; weekday < 7; weekday++) {
                final Calendar day = day(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                        date.get(java.util.Calendar.DAY_OF_MONTH));
                line.addView(dayCell(day), new LinearLayout.LayoutParams(0, dp(44), 1));
                date.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            weeks.addView(line);
        }
        addView(weeks);
    }

    private TextView dayCell(final Calendar day) {
        boolean inMonth = day.getYear() == shownYear && day.getMonth() == shownMonth;
        String text = String.valueOf(day.getDay());
        int textColor = inMonth ? DAY_COLOR : OTHER_MONTH_COLOR;
        int background = Color.TRANSPARENT;
        if (day.getScheme() != null) {
            text += "\n" + day.getScheme();
            textColor = Color.WHITE;
            background = day.getSchemeColor();
        }
        if (day.equals(selected)) {
            textColor = Color.WHITE;
            background = SELECTED_COLOR;
        }
        TextView cell = cell(text, textColor, background);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tapped day is selected, because this stub keeps no date range and never
                // calls onCalendarOutOfRange; the library calls it for a tapped day outside its
                // set range.
                scrollToCalendar(day.getYear(), day.getMonth(), day.getDay());
            }
        });
        return cell;
    }

    private TextView cell(String text, int textColor, int background) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextColor(textColor);
        cell.setBackgroundColor(background);
        return cell;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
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

    /** Date selection listener. */
    public interface OnCalendarSelectListener {

        /** A date outside the allowed range was chosen. */
        void onCalendarOutOfRange(Calendar calendar);

        /** A date was selected; isClick is true when the user tapped it. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** Month change listener; month is 1-12. */
    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }
}
