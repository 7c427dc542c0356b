package com.ralvetix.education.ue.ui;

import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.enrol;
import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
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
            int order = enrol(token, course, 0);
            server.markPaid(order);
            server.finishOrder(order);
        }
        StudyReportActivity activity = Robolectric.buildActivity(StudyReportActivity.class).setup().get();
        waitFor(() -> activity.lineChart.getData() != null);

        IDataSet<? extends Entry> skills = activity.radarChart.getData().getDataSetByIndex(0);
        IAxisValueFormatter skillLabels = activity.radarChart.getXAxis().getValueFormatter();
        assertEquals(2, skills.getEntryCount());
        assertEquals("游泳", skillLabels.getFormattedValue(0, null));
        assertEquals(16f, skills.getEntryForIndex(0).getY(), 0f);
        assertEquals("英语", skillLabels.getFormattedValue(1, null));
        assertEquals(48f, skills.getEntryForIndex(1).getY(), 0f);

        // the last six months, oldest first, each point under its own month
        IDataSet<? extends Entry> lessons = activity.lineChart.getData().getDataSetByIndex(0);
        IAxisValueFormatter months = activity.lineChart.getXAxis().getValueFormatter();
        assertEquals(6, lessons.getEntryCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(YearMonth.now().minusMonths(5 - i).getMonthValue() + "月", months.getFormattedValue(i, null));
        }
    }
}
