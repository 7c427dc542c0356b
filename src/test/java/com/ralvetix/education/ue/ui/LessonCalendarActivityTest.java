/*
 * Tests LessonCalendarActivity: the lessons listed for a tapped day, days of the next month shown
 * in the grid, moving between months through the year picker, and sign-in. Cells are reached
 * through CalendarView's child views. tapDay turns a date into a cell of a six-week, Sunday-first
 * grid, and tapCell clicks it. The picker opened from month_view lays out the months in rows of
 * four. After each month change the tests wait for the loading dialog to close, because a month's
 * lessons come from a server request.
 */
package com.ralvetix.education.ue.ui;

import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.enrol;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

@RunWith(RobolectricTestRunner.class)
public class LessonCalendarActivityTest extends ServerTestBase {

    /**
     * Every test logs in as this one user, and each test starts with fresh server state.
     */
    static final String PHONE = "13900000014";

    /** The course title of the day list's first row, once laid out. */
    private static String firstTitle(RecyclerView dayList) {
        // An exact 480 by 800 measure and layout binds the rows, so the view holder at position 0
        // isn't null.
        dayList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        dayList.layout(0, 0, 480, 800);
        TextView title = dayList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ID_COURSE_TITLE);
        return title.getText().toString();
    }

    /** Taps a cell of the calendar's grid (the month's weeks, or the year's months). */
    private static void tapCell(CalendarView calendar, int row, int column) {
        ((ViewGroup) ((ViewGroup) calendar.getChildAt(0)).getChildAt(row)).getChildAt(column).performClick();
    }

    /** Taps the cell of the date in the grid of the month shown: six weeks, Sunday first. */
    private static void tapDay(CalendarView calendar, YearMonth shown, LocalDate date) {
        LocalDate first = shown.atDay(1);
        // Sunday has value 7 and 7 % 7 is 0, so the grid begins on the 1st when the month starts
        // on a Sunday. Otherwise it begins on the Sunday before. For example, if the 1st is a
        // Wednesday (value 3), the grid starts three days earlier, and the 5th gets index 7, which
        // is row 1, column 0.
        int index = (int) ChronoUnit.DAYS.between(first.minusDays(first.getDayOfWeek().getValue() % 7), date);
        tapCell(calendar, index / 7, index % 7);
    }

    @Test
    public void aDayShowsItsLessonsAndADayWithoutNone() throws Exception {
        // The order is paid before the activity is built, so the first month load already includes
        // the course.
        server.markPaid(enrol(logIn(PHONE), 4, 0)); // 游泳初级班: Tuesdays and Thursdays
        LessonCalendarActivity activity = Robolectric.buildActivity(LessonCalendarActivity.class).setup().get();
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // This is the month the calendar opened on, and the month that tapDay's grid arithmetic is
        // based on.
        YearMonth month = YearMonth.of(calendar.getCurYear(), calendar.getCurMonth());
        RecyclerView dayList = activity.findViewById(R.id.grouped_recycler_view);
        LocalDate tuesday = month.atDay(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.TUESDAY));
        tapDay(calendar, month, tuesday);
        // The count is read straight after the tap with no wait, so the day's rows come from the
        // month already loaded.
        assertEquals(1, dayList.getAdapter().getItemCount());
        assertEquals("游泳初级班", firstTitle(dayList));

        LocalDate monday = month.atDay(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
        tapDay(calendar, month, monday);
        assertEquals(0, dayList.getAdapter().getItemCount());
    }

    @Test
    public void aDayOfJanuaryTappedFromDecemberShowsItsLessons() throws Exception {
        server.markPaid(enrol(logIn(PHONE), 4, 0)); // 游泳初级班: Tuesdays and Thursdays
        LessonCalendarActivity activity = Robolectric.buildActivity(LessonCalendarActivity.class).setup().get();
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Tapping the month label switches the calendar to the year's months, and tapCell then
        // picks one of them.
        tap(activity.findViewById(R.id.month_view));
        tapCell(calendar, 2, 3); // 12月, the year's months in rows of four
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        int year = Integer.parseInt(((TextView) activity.findViewById(R.id.year_view)).getText().toString());
        // the first Tuesday or Thursday of January, one of the 1st to 5th that December's grid shows
        LocalDate lessonDay = LocalDate.of(year + 1, 1, 1);
        while (lessonDay.getDayOfWeek() != DayOfWeek.TUESDAY && lessonDay.getDayOfWeek() != DayOfWeek.THURSDAY) {
            lessonDay = lessonDay.plusDays(1);
        }

        // The January date lies past December's last day in December's grid, so it is tapped as
        // one of the trailing cells.
        tapDay(calendar, YearMonth.of(year, 12), lessonDay);
        assertEquals((year + 1) + "年1月" + lessonDay.getDayOfMonth(),
                ((TextView) activity.findViewById(R.id.date_day)).getText().toString());
        // The year label moves on as well, which shows that the tap switched the month across the
        // year boundary.
        assertEquals(String.valueOf(year + 1), ((TextView) activity.findViewById(R.id.year_view)).getText().toString());
        RecyclerView dayList = activity.findViewById(R.id.grouped_recycler_view);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, dayList.getAdapter().getItemCount());
        assertEquals("游泳初级班", firstTitle(dayList));
    }

    @Test
    public void signingInShowsTheSuccessDialogAndARefusalAsAToast() throws Exception {
        logIn(PHONE);
        LessonCalendarActivity activity = Robolectric.buildActivity(LessonCalendarActivity.class).setup().get();

        tap(activity.findViewById(R.id.sign_btn));
        // signInDialog stays null until the sign-in reply arrives.
        waitFor(() -> activity.signInDialog != null);
        TextView message = activity.signInDialog.findViewById(R.id.day_num_view);
        assertEquals("恭喜！签到成功\n您将获得10金", message.getText().toString());

        tap(activity.findViewById(R.id.sign_btn));
        // A second sign-in on the same day is refused, and the refusal is shown only as a toast.
        waitFor(() -> ShadowToast.showedToast("今天已经签到过了，明天再来吧"));
    }

    @Test
    public void aDayOfTheNextMonthShowsNoneOfThisMonthsLessons() throws Exception {
        server.markPaid(enrol(logIn(PHONE), 4, 0)); // 游泳初级班: Tuesdays and Thursdays
        LessonCalendarActivity activity = Robolectric.buildActivity(LessonCalendarActivity.class).setup().get();
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        YearMonth month = YearMonth.of(calendar.getCurYear(), calendar.getCurMonth());
        RecyclerView dayList = activity.findViewById(R.id.grouped_recycler_view);
        // of the 1st to 5th, which the grid always shows of the next month, one is a lesson day here
        LocalDate lessonDay = month.atDay(1);
        while (lessonDay.getDayOfWeek() != DayOfWeek.TUESDAY && lessonDay.getDayOfWeek() != DayOfWeek.THURSDAY) {
            lessonDay = lessonDay.plusDays(1);
        }
        tapDay(calendar, month, lessonDay);
        assertEquals(1, dayList.getAdapter().getItemCount());

        // This is the same day of the month in the next month. It is still among the grid's
        // trailing cells: even a 31-day month starting on a Saturday leaves 42 − (6 + 31) = 5 of
        // them.
        LocalDate next = month.plusMonths(1).atDay(lessonDay.getDayOfMonth());
        tapDay(calendar, month, next);
        // Straight after the tap the list is empty, so this month's lessons are never shown for a
        // date in the next month.
        assertEquals(0, dayList.getAdapter().getItemCount());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        boolean lesson = next.getDayOfWeek() == DayOfWeek.TUESDAY || next.getDayOfWeek() == DayOfWeek.THURSDAY;
        // Once the next month has loaded, the count depends only on that date's weekday.
        assertEquals(lesson ? 1 : 0, dayList.getAdapter().getItemCount());
    }

    @Test
    public void the31stThenAShorterMonthShowsThatMonth() throws Exception {
        logIn(PHONE);
        LessonCalendarActivity activity = Robolectric.buildActivity(LessonCalendarActivity.class).setup().get();
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(activity.findViewById(R.id.month_view));
        tapCell(calendar, 0, 0); // 1月
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        int year = Integer.parseInt(((TextView) activity.findViewById(R.id.year_view)).getText().toString());
        // Selecting the 31st before switching to April checks that the 31st isn't carried into a
        // month with 30 days, which would break the request.
        tapDay(calendar, YearMonth.of(year, 1), LocalDate.of(year, 1, 31));
        tap(activity.findViewById(R.id.month_view));
        ShadowToast.reset();
        tapCell(calendar, 0, 3); // 4月, thirty days
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The month label reads April, which shows the switch completed.
        assertEquals("4月", ((TextView) activity.findViewById(R.id.month_view)).getText().toString());
        // its reply was read without a failure
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("请求失败"));
    }
}
