/*
 * Checks the followed-items screen: tab 0 lists followed courses, and tabs 1 and 2 list followed
 * organs and teachers. Follows are made through the app's StarCourse request or posted directly.
 * Each tab's list is then loaded, paged through a failure to its end, and refreshed. pull and push
 * are the two drag gestures that the other list tests reuse, and toastStartsWith reads the latest
 * toast without failing on null.
 */
package com.ralvetix.education.ue.ui;

import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.post;
import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.api.StarCourse;
import com.ralvetix.education.callback.PaymentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MyStarActivityTest extends ServerTestBase {

    /** Follows the course through the app's own follow request, as the course page does. */
    void follow(int courseId) {
        // Either callback fills the reference, so the wait ends whether the follow succeeds or
        // fails; a failure only shows up later as a wrong row count.
        AtomicReference<String> reply = new AtomicReference<>();
        new StarCourse(RuntimeEnvironment.getApplication(), new PaymentCallback() {
            @Override
            public void onSuccess(String result) {
                reply.set(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                reply.set(errorMsg);
            }
        }).starCourse(courseId);
        waitFor(() -> reply.get() != null);
    }

    @Test
    public void followedCourseShowsInTheCoursesTabAndOpensItsDetail() {
        logIn("13800000003");
        follow(2);

        MyStarActivity star = Robolectric.buildActivity(MyStarActivity.class).setup().get();
        XRecyclerView courses = star.fragments.get(0).getView().findViewById(R.id.rv_my_course);
        waitFor(() -> courses.getAdapter().getItemCount() == 1);
        // Runs the pending main-thread work so that a view holder exists for row 0.
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder row = courses.findViewHolderForAdapterPosition(0);
        assertEquals("钢琴启蒙班", ((TextView) row.itemView.findViewById(R.id.courseTitle)).getText().toString());

        row.itemView.performClick();
        Intent detail = shadowOf(star).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the followed course's id, 2, as cid.
        assertEquals(2, detail.getIntExtra("cid", 0));
    }

    /** A finger pulls the list down from its top. */
    static void pull(XRecyclerView list) {
        drag(list, 100, 10, 100, 200, 1);
    }

    /** A finger pushes a short list upwards and lets go: it settles with its last row shown. */
    static void push(XRecyclerView list) {
        // Five steps from y=200 up to y=10 make a slow upward push that reaches the bottom of a
        // short list and so asks for the next page.
        drag(list, 100, 200, 100, 10, 5);
    }

    static boolean toastStartsWith(String text) {
        // String.valueOf turns a missing toast into the text "null", so the check is simply false
        // instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text);
    }

    @Test
    public void aCoursePageThatFailedComesWithTheNextScrollAndARefreshTurnsLoadMoreOn() throws Exception {
        logIn("13800000003");
        // Twelve new courses, each followed, give a first page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) {
            follow(server.addCourse("course" + i, 1, 1, 1, 100));
        }
        MyStarActivity star = Robolectric.buildActivity(MyStarActivity.class).setup().get();
        XRecyclerView courses = star.fragments.get(0).getView().findViewById(R.id.rv_my_course);
        waitFor(() -> rows(courses) == 10);
        scrollToTheEndThroughAFailure(courses);
        waitFor(() -> rows(courses) == 12 && toastStartsWith("没有更多了"));

        // A thirteenth follow after the end was reached; only a refresh lets scrolling fetch it.
        follow(server.addCourse("course13", 1, 1, 1, 100));
        courses.scrollBy(0, -10000);
        pull(courses);
        assertEquals(0, rows(courses)); // cleared while the first page is on its way
        waitFor(() -> rows(courses) == 10);
        courses.scrollBy(0, 10000);
        waitFor(() -> rows(courses) == 13);
    }

    @Test
    public void anOrganOrTeacherPageThatFailedIsAskedForAgainAndARefreshTurnsLoadMoreOn() throws Exception {
        String token = logIn("13800000003");
        for (int id = 1; id <= 3; id++) {
            post(token, "user/follow/organ", "id=" + id);
            post(token, "user/follow/teacher", "id=" + id);
        }
        MyStarActivity star = Robolectric.buildActivity(MyStarActivity.class).setup().get();
        for (int tab = 1; tab <= 2; tab++) {
            // The organ and teacher tabs share the recycler_view id and go through the same steps.
            XRecyclerView list = star.fragments.get(tab).getView().findViewById(R.id.recycler_view);
            waitFor(() -> rows(list) == 3);
            networkDown();
            // Three rows fit on one page, so this push asks for more; with the network down, that
            // request fails.
            push(list);
            waitForFailures(1);
            networkUp();
            // After the failure a second push must still be accepted, and it ends in the
            // end-of-list toast.
            push(list);
            waitFor(() -> toastStartsWith("没有更多了"));

            list.scrollBy(0, -10000); // back to the top
            pull(list);
            assertEquals(0, rows(list));
            waitFor(() -> rows(list) == 3);
            // Reset so that the last wait sees a toast from this push and not the earlier one.
            ShadowToast.reset();
            push(list);
            waitFor(() -> toastStartsWith("没有更多了"));
        }
    }
}
