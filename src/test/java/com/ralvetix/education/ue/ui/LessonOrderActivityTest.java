/*
 * Tests LessonOrderActivity's not-paid and paid tabs, and provides HTTP helpers that other
 * activity tests import: enrolling in a course, posting to the API, and finding and laying out a
 * tab's list rows. aFailedPageComesAgainAndARefreshPagesAgain is the shared paging check for a
 * list of twelve rows. The lists fill asynchronously, so row counts are polled through rows, which
 * can tell a list with no adapter apart from an empty one.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.util.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LessonOrderActivityTest extends ServerTestBase {

    static final String PHONE = "13900000012";

    /** Orders a course for a new student through the HTTP API, as the enrol screens do; returns the order id. */
    static int enrol(String token, int courseId, int timeId) throws Exception {
        // A student must exist before an order can be created. The student's id is read from
        // data.id, while the order id comes back as data itself.
        int student = post(token, "order/student/add", "name=Tom").getJSONObject("data").getIntValue("id");
        return post(token, "order/curriculum/create",
                "curriculum_id=" + courseId + "&student_id=" + student + "&time_id=" + timeId).getIntValue("data");
    }

    static JSONObject post(String token, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.apiBaseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The same XX-Token header as the app's requests ties the post to the logged-in user.
        c.setRequestProperty("XX-Token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body must already be form-encoded; it is written as UTF-8 with no further escaping.
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The list in the given tab's fragment. */
    static XRecyclerView list(java.util.List<? extends android.support.v4.app.Fragment> tabs, int tab, int id) {
        // The fragment's view exists only after the activity is set up, so this is called on a
        // built activity.
        return tabs.get(tab).getView().findViewById(id);
    }

    /** The list's rows, or -1 before its first page set an adapter. */
    static int rows(XRecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The view of a row, once the list has laid out its rows. */
    static View row(XRecyclerView list, int index) {
        // The 2000-pixel height gives room for every row index used by the tests, so
        // findViewHolderForAdapterPosition finds a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * A list of twelve rows shows its first page; a page that fails when the network drops comes
     * with the next scroll, and after a pull to refresh a scroll to the end brings the rest again.
     */
    static void aFailedPageComesAgainAndARefreshPagesAgain(XRecyclerView list) throws IOException {
        // Ten rows is one full page; the other two of the twelve need another load.
        waitFor(() -> rows(list) == 10);
        scrollToTheEndThroughAFailure(list);
        waitFor(() -> rows(list) == 12);
        // Scrolling to the top comes first, because the drag from y=10 to y=200 only refreshes
        // when the list is at its start.
        list.scrollBy(0, -10000);
        drag(list, 100, 10, 100, 200, 1);
        // After the refresh the list drops back to its first page of ten, which shows that the
        // rows were replaced rather than appended.
        waitFor(() -> rows(list) == 10);
        list.scrollBy(0, 10000);
        // Paging was turned back on by the refresh, so the scroll loads the last two rows again.
        waitFor(() -> rows(list) == 12);
    }

    @Test
    public void aRefreshAfterAFailedFirstLoadShowsTheOrdersAndPagesOn() throws Exception {
        String token = logIn(PHONE);
        for (int i = 0; i < 12; i++) {
            enrol(token, 4, 0);
        }
        // The network is down while the activity is built, so the first load of the not-paid tab
        // fails.
        networkDown();
        LessonOrderActivity activity = Robolectric.buildActivity(LessonOrderActivity.class).setup().get();
        XRecyclerView notPaid = list(activity.fragments, 0, R.id.recyclerView);
        // Waits until that one failure has happened before restoring the network, so the refresh
        // is what loads the orders.
        waitForFailures(1);
        networkUp();
        // The pull to refresh brings the first page, and the shared check then pages through the
        // twelve orders.
        drag(notPaid, 100, 10, 100, 200, 1);
        aFailedPageComesAgainAndARefreshPagesAgain(notPaid);
    }

    @Test
    public void newOrderShowsInTheNotPaidTabAndCancellingMovesItOut() throws Exception {
        int orderId = enrol(logIn(PHONE), 4, 0);
        LessonOrderActivity activity = Robolectric.buildActivity(LessonOrderActivity.class).setup().get();
        XRecyclerView notPaid = list(activity.fragments, 0, R.id.recyclerView);
        XRecyclerView paid = list(activity.fragments, 1, R.id.recyclerView);
        // The new order is unpaid, so the paid tab's count is 0 rather than -1 once its page has
        // loaded.
        waitFor(() -> rows(notPaid) == 1 && rows(paid) == 0);

        row(notPaid, 0).findViewById(R.id.ID_DETAIL).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> ShadowToast.showedToast("取消课程订单成功") && rows(notPaid) == 0);
        JSONObject order = server.courseOrders(PHONE).get(0);
        assertEquals(orderId, order.getIntValue("id"));
        // The server's record for the same order now has the status "cancelled", which matches the
        // row leaving the not-paid tab.
        assertEquals("cancelled", order.getString("status"));
    }
}
