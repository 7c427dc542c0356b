// Stand-in for the CalendarView 3.x library (not served by any registry), written for this project's build and tests.
package com.haibin.calendarview;

/** Month change listener (obfuscated name the app uses); month is 1-12. */
public interface k {

    void a(int year, int month);
}
