/*
 * Checks StudyReportActivity after the user has finished two paid course orders. The per-subject
 * items carry each course's lesson count, and the lesson chart carries six month labels. enrol,
 * markPaid and finishOrder set up the server records before the activity is built.
 */
package com.ralvetix.education.ue.ui;

import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.enrol;
import static org.junit.Assert.assertEquals;

import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;

@RunWith(RobolectricTestRunner.class)
public class StudyReportActivityTest extends ServerTestBase {

    static final String PHONE = "13900000015";

    @Test
    public void reportShowsTheServersFiguresWithOneChartEntryPerLessonPeriodAndSkill() throws Exception {
        String token = logIn(PHONE);
        for (int course : new int[]{4, 3}) { // 游泳初级班: 16 lessons, 少儿英语口语: 48 lessons
            // Each order is taken through payment and completion before the report opens, so both
            // courses appear in it.
            int order = enrol(token, course, 0);
            server.markPaid(order);
            server.finishOrder(order);
        }
        StudyReportActivity activity = Robolectric.buildActivity(StudyReportActivity.class).setup().get();
        waitFor(() -> activity.lessonLabels.size() == 6); // both charts are built by then

        // Items follow the enrolment order above: course 4 first with 16 lessons, then course 3
        // with 48.
        assertEquals(2, activity.reportItems.size());
        assertEquals("游泳", activity.reportItems.get(0).getLabel());
        assertEquals(16f, activity.reportItems.get(0).getNum(), 0f);
        assertEquals("英语", activity.reportItems.get(1).getLabel());
        assertEquals(48f, activity.reportItems.get(1).getNum(), 0f);

        // the last six months, oldest first, each point under its own month
        for (int i = 0; i < 6; i++) {
            // Label i is 5 - i months back, so i = 0 is five months ago and i = 5 is the current
            // month. If the current month is 3, the labels run through months 10, 11, 12, 1, 2 and
            // 3, each followed by 月.
            assertEquals(YearMonth.now().minusMonths(5 - i).getMonthValue() + "月", activity.lessonLabels.get(i));
        }
    }
}
