/*
 * Tests CourseTableActivity's two tabs, the bought courses in tab 0 and the followed courses in
 * tab 1. Orders and follows are created through the HTTP API before the activity is built. The
 * paging checks reuse LessonOrderActivityTest's helpers for tab lists, row counts and laid-out
 * rows.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.util.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class CourseTableActivityTest extends ServerTestBase {

    private static void follow(String token, int courseId) throws Exception {
        // The course id is sent as a query parameter, and the token goes in the XX-Token header
        // that the server reads for the user.
        HttpURLConnection follow = (HttpURLConnection) new URL(ApiUrls.followCurriculumUrl + "?id=" + courseId).openConnection();
        follow.setRequestProperty("XX-Token", token);
        // Reading the whole body makes the connection actually send the request and wait for the
        // reply.
        follow.getInputStream().readAllBytes();
    }

    @Test
    public void aFailedPageOfFollowedCoursesComesAgainAndARefreshPagesAgain() throws Exception {
        String token = logIn("13900000036");
        for (int i = 1; i <= 12; i++) {
            // Courses 1 to 6 are followed as they are, and six more are added with addCourse,
            // whose returned id is followed. Twelve follows make the list need a second page of
            // ten.
            follow(token, i <= 6 ? i : server.addCourse("课程" + i, 1, 1, 21, 100));
        }
        CourseTableActivity activity = Robolectric.buildActivity(CourseTableActivity.class).setup().get();
        XRecyclerView followed = LessonOrderActivityTest.list(activity.fragments, 1, R.id.table_list);
        LessonOrderActivityTest.aFailedPageComesAgainAndARefreshPagesAgain(followed);
    }

    @Test
    public void tabsListTheBoughtAndTheFollowedCourses() throws Exception {
        String token = logIn("13900000031");
        // enrol returns the order id, and marking it paid puts course 4 into the bought tab.
        server.markPaid(LessonOrderActivityTest.enrol(token, 4, 0));
        follow(token, 2);

        CourseTableActivity activity = Robolectric.buildActivity(CourseTableActivity.class).setup().get();
        XRecyclerView bought = LessonOrderActivityTest.list(activity.fragments, 0, R.id.table_list);
        XRecyclerView followed = LessonOrderActivityTest.list(activity.fragments, 1, R.id.table_list);
        waitFor(() -> LessonOrderActivityTest.rows(bought) == 1 && LessonOrderActivityTest.rows(followed) == 1);

        assertEquals("游泳初级班", ((TextView) LessonOrderActivityTest.row(bought, 0).findViewById(R.id.txtV_title)).getText().toString());
        LessonOrderActivityTest.row(followed, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping a followed row opens the detail with that course's id in the "cid" extra.
        assertEquals(2, opened.getIntExtra("cid", 0));
    }
}
