/*
 * Tests TryLessonOrderActivity, whose fragments hold one list per order state. The list helper
 * picks a fragment by index and finds its try_recyclerview; index 0 holds unpaid orders and index
 * 2 finished ones awaiting review. Orders are made with enrol on course 5 and moved along with
 * markPaid and finishOrder. Helpers from LessonOrderActivityTest and MyStarActivityTest count and
 * pick rows, pull to refresh and read toasts.
 */
package com.ralvetix.education.ue.ui;

import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.enrol;
import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.list;
import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.row;
import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.rows;
import static com.ralvetix.education.ue.ui.MyStarActivityTest.pull;
import static com.ralvetix.education.ue.ui.MyStarActivityTest.toastStartsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hedgehog.ratingbar.RatingBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TryLessonOrderActivityTest extends ServerTestBase {

    static final String PHONE = "13900000013";

    @Test
    public void reviewOfAFinishedTrialReachesTheServerWithItsOrderId() throws Exception {
        // enrol returns the new order's id, which the review sent below must carry back to the
        // server.
        int orderId = enrol(logIn(PHONE), 5, 501);
        server.markPaid(orderId);
        server.finishOrder(orderId);
        TryLessonOrderActivity orders = Robolectric.buildActivity(TryLessonOrderActivity.class).setup().get();
        XRecyclerView toReview = list(orders.fragments, 2, R.id.try_recyclerview);
        waitFor(() -> rows(toReview) == 1);

        // The rank label on a finished trial row opens CourseEvaluateActivity for that order.
        row(toReview, 0).findViewById(R.id.ID_RANK_LABEL).performClick();
        Intent review = shadowOf(orders).getNextStartedActivity();
        assertEquals(CourseEvaluateActivity.class.getName(), review.getComponent().getClassName());
        CourseEvaluateActivity evaluate = Robolectric.buildActivity(CourseEvaluateActivity.class, review).setup().get();
        ((RatingBar) evaluate.findViewById(R.id.rating_bar)).getChildAt(3).performClick(); // the fourth star
        ((EditText) evaluate.findViewById(R.id.comment_input)).setText("很好");
        // Sending uses the fourth star and the comment set above; once the activity finishes, the
        // order shows as reviewed on the server.
        evaluate.findViewById(R.id.title_button).performClick();

        waitFor(evaluate::isFinishing);
        assertTrue(server.courseOrders(PHONE).get(0).getBooleanValue("reviewed"));
    }

    @Test
    public void aFirstLoadThatFailedComesWithAPull() throws Exception {
        enrol(logIn(PHONE), 5, 501);
        networkDown();
        TryLessonOrderActivity orders = Robolectric.buildActivity(TryLessonOrderActivity.class).setup().get();
        XRecyclerView notPaid = list(orders.fragments, 0, R.id.try_recyclerview);
        waitForFailures(4); // all four tabs failed
        networkUp();
        // Only the unpaid list is pulled, and its single order appears, so a failed first load is
        // fetched again by a pull.
        pull(notPaid);
        waitFor(() -> rows(notPaid) == 1);
    }

    @Test
    public void aPageThatFailedComesWithTheNextScrollAndARefreshTurnsLoadMoreOn() throws Exception {
        String token = logIn(PHONE);
        // Twelve orders fill a first page of 10 and leave 2 for the next page.
        for (int i = 0; i < 12; i++) {
            enrol(token, 5, 501);
        }
        TryLessonOrderActivity orders = Robolectric.buildActivity(TryLessonOrderActivity.class).setup().get();
        XRecyclerView notPaid = list(orders.fragments, 0, R.id.try_recyclerview);
        waitFor(() -> rows(notPaid) == 10);
        scrollToTheEndThroughAFailure(notPaid);
        // Both rows of page two arrive after the failed try, and the toast then reports that no
        // more remain.
        waitFor(() -> rows(notPaid) == 12 && toastStartsWith("没有更多了"));

        enrol(token, 5, 501);
        // After a thirteenth order, a pull from the top reloads the first 10 and turns load-more
        // back on, so the scroll down brings the other 3.
        notPaid.scrollBy(0, -10000);
        pull(notPaid);
        waitFor(() -> rows(notPaid) == 10);
        notPaid.scrollBy(0, 10000);
        waitFor(() -> rows(notPaid) == 13);
    }
}
