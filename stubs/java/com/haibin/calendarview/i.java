// Stand-in for the CalendarView 3.x library (not served by any registry), written for this project's build and tests.
package com.haibin.calendarview;

/** Date selection listener (obfuscated name the app uses). */
public interface i {

    /** A date outside the allowed range was chosen. */
    void a(Calendar calendar);

    /** A date was selected; isClick is true when the user tapped it. */
    void a(Calendar calendar, boolean isClick);
}
