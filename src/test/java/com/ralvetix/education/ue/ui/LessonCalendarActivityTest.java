package com.ralvetix.education.ue.ui;

import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.enrol;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import java.time.temporal.TemporalAdjusters;

@RunWith(RobolectricTestRunner.class)
public class LessonCalendarActivityTest extends ServerTestBase {

    static final String PHONE = "13900000014";

    /** The course title of the day list's first row, once laid out. */
    private static String firstTitle(RecyclerView dayList) {
        dayList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        dayList.layout(0, 0, 480, 800);
        TextView title = dayList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ID_COURSE_TITLE);
        return title.getText().toString();
    }

    @Test
    public void aDayShowsItsLessonsAndADayWithoutNone() throws Exception {
        server.markPaid(enrol(logIn(PHONE), 4, 0)); // 游泳初级班: Tuesdays and Thursdays
        LessonCalendarActivity activity = Robolectric.buildActivity(LessonCalendarActivity.class).setup().get();
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        YearMonth month = YearMonth.of(calendar.getCurYear(), calendar.getCurMonth());
        RecyclerView dayList = activity.findViewById(R.id.grouped_recycler_view);
        LocalDate tuesday = month.atDay(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.TUESDAY));
        calendar.scrollToCalendar(month.getYear(), month.getMonthValue(), tuesday.getDayOfMonth());
        assertEquals(1, dayList.getAdapter().getItemCount());
        assertEquals("游泳初级班", firstTitle(dayList));

        LocalDate monday = month.atDay(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
        calendar.scrollToCalendar(month.getYear(), month.getMonthValue(), monday.getDayOfMonth());
        assertEquals(0, dayList.getAdapter().getItemCount());
    }

    @Test
    public void aDayOfJanuaryTappedFromDecemberShowsItsLessons() throws Exception {
        server.markPaid(enrol(logIn(PHONE), 4, 0)); // 游泳初级班: Tuesdays and Thursdays
        LessonCalendarActivity activity = Robolectric.buildActivity(LessonCalendarActivity.class).setup().get();
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        TextView month = activity.findViewById(R.id.month_view);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        while (!"12月".equals(month.getText().toString())) {
            calendar.scrollToNext();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        int year = Integer.parseInt(((TextView) activity.findViewById(R.id.year_view)).getText().toString());
        LocalDate tuesday = LocalDate.of(year + 1, 1, 1).with(TemporalAdjusters.firstInMonth(DayOfWeek.TUESDAY));

        calendar.scrollToCalendar(year + 1, 1, tuesday.getDayOfMonth());
        assertEquals((year + 1) + "年1月" + tuesday.getDayOfMonth(),
                ((TextView) activity.findViewById(R.id.date_day)).getText().toString());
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
        waitFor(() -> activity.signInDialog != null);
        TextView message = activity.signInDialog.findViewById(R.id.day_num_view);
        assertEquals("恭喜！签到成功\n您将获得10金", message.getText().toString());

        tap(activity.findViewById(R.id.sign_btn));
        waitFor(() -> ShadowToast.showedToast("今天已经签到过了，明天再来吧"));
    }
}
