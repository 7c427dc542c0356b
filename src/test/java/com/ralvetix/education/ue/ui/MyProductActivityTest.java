/*
 * Checks the not-shipped tab of the ordered-goods list. Orders are placed through the same order
 * request the app posts. The list is then loaded with the network down, or paged past a failure.
 * Twelve orders give ten rows, then twelve with the end toast; a thirteenth order and a refresh
 * give ten rows again, and paging reaches thirteen.
 */
package com.ralvetix.education.ue.ui;

import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.post;
import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.rows;
import static com.ralvetix.education.ue.ui.MyStarActivityTest.pull;
import static com.ralvetix.education.ue.ui.MyStarActivityTest.toastStartsWith;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyProductActivityTest extends ServerTestBase {

    static final String PHONE = "13800000016";

    /** The user orders one picture book (goods 1) to be shipped to an address, as the order screen does. */
    void order(String token) throws Exception {
        // Each call adds a fresh default address and 50 points before it orders, so repeated calls
        // need no shared setup.
        int address = server.addAddress(PHONE, "张三", "13900000000", "江苏省,南通市,崇川区", "人民路1号", true);
        server.addPoints(PHONE, 50, "test");
        post(token, "shop/order/create", "goods_id=1&num=1&address_id=" + address);
    }

    @Test
    public void aFirstLoadThatFailedComesWithAPull() throws Exception {
        order(logIn(PHONE));
        networkDown();
        MyProductActivity mine = Robolectric.buildActivity(MyProductActivity.class).setup().get();
        XRecyclerView notShipped = mine.pendingFragment.rootView.findViewById(R.id.recyclerView);
        waitForFailures(2); // both tabs failed
        networkUp();
        pull(notShipped);
        waitFor(() -> rows(notShipped) == 1);
    }

    @Test
    public void aPageThatFailedComesWithTheNextScrollAndARefreshTurnsLoadMoreOn() throws Exception {
        String token = logIn(PHONE);
        for (int i = 0; i < 12; i++) {
            order(token);
        }
        MyProductActivity mine = Robolectric.buildActivity(MyProductActivity.class).setup().get();
        XRecyclerView notShipped = mine.pendingFragment.rootView.findViewById(R.id.recyclerView);
        // The first page shows ten of the orders.
        waitFor(() -> rows(notShipped) == 10);
        scrollToTheEndThroughAFailure(notShipped);
        waitFor(() -> rows(notShipped) == 12 && toastStartsWith("没有更多了"));

        order(token);
        // Scrolls back to the top so that pull makes a refresh rather than a scroll.
        notShipped.scrollBy(0, -10000);
        pull(notShipped);
        waitFor(() -> rows(notShipped) == 10);
        notShipped.scrollBy(0, 10000);
        waitFor(() -> rows(notShipped) == 13);
    }
}
