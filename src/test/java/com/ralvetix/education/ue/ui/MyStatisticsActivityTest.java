/*
 * Checks the referral statistics screens of a user whose type is set to 3. It covers the summary's
 * totals, the detail list reached from its button, and paging in the detail list and the plain
 * list. Referrals are added on the test server, and the detail list shows the newest member first,
 * ten per page.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyStatisticsActivityTest extends ServerTestBase {

    static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void referredMemberShowsInTheDetailsWithTheRightTotals() {
        logIn("13800000005");
        server.setUserType("13800000005", 3);
        server.addReferral("13800000005", "13900000001", 300, 30);
        // Two referrals from one member: the summary counts one member, sales of 300+200=500 and a
        // rebate of 30+20=50.
        server.addReferral("13800000005", "13900000001", 200, 20);

        MyStatisticsActivity summary = Robolectric.buildActivity(MyStatisticsActivity.class).setup().get();
        waitFor(() -> summary.totalNumView.getText().length() > 0);
        assertEquals("1", summary.totalNumView.getText().toString());
        assertEquals("500元", summary.totalSaleView.getText().toString());
        assertEquals("50元", summary.totalRebateView.getText().toString());
        summary.detailButton.performClick();

        MyStatisticsDetailActivity details = Robolectric.buildActivity(MyStatisticsDetailActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        // There is one item, since both referrals belong to the same member.
        waitFor(() -> details.items.size() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals("1", details.totalCountView.getText().toString());
        RecyclerView.ViewHolder row = details.recyclerView.findViewHolderForAdapterPosition(
                1 /* the summary header */);
        assertEquals("500", text(row.itemView, R.id.totalSales));
        // The member's row sums both referrals: 500 in sales, a count of 2 and a score of 50.
        assertEquals("2", text(row.itemView, R.id.totalCount));
        assertEquals("50", text(row.itemView, R.id.score));
    }

    int memberId(int n) {
        // Member n's phone ends in 10+n, so memberId(2) is the member added second and
        // memberId(13) is the one whose number ends in 123.
        return server.user("139000001" + (10 + n)).getIntValue("id");
    }

    @Test
    public void failedPagesAreAskedForAgainAndARefreshPagesOnceMore() throws Exception {
        logIn("13800000005");
        server.setUserType("13800000005", 3);
        for (int n = 1; n <= 12; n++) {
            // Twelve members, one referral each, added in order from n=1 to n=12.
            server.addReferral("13800000005", "139000001" + (10 + n), 100, 10);
        }
        MyStatisticsDetailActivity details = Robolectric.buildActivity(MyStatisticsDetailActivity.class).setup().get();
        XRecyclerView list = details.recyclerView;
        waitFor(() -> details.items.size() == 10);
        scrollToTheEndThroughAFailure(list);
        waitFor(() -> details.items.size() == 12 && "没有更多了....".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(memberId(2), details.items.get(10).getId()); // newest first: page 2 starts at the second
        // a failed refresh closes its indicator, the next one lists the first page and pages on
        server.addReferral("13800000005", "13900000123", 100, 10);
        list.scrollBy(0, -10000);
        networkDown();
        drag(list, 100, 10, 100, 200, 1);
        waitForFailures(1);
        networkUp();
        drag(list, 100, 10, 100, 200, 1);
        // The member added last, whose phone ends in 123, is memberId(13) and heads the reloaded
        // first page.
        waitFor(() -> details.items.size() == 10 && details.items.get(0).getId() == memberId(13));
        list.scrollBy(0, 10000);
        waitFor(() -> details.items.size() == 13);

        // the plain list: its first load failed, a pull lists it, a failed page comes again
        networkDown();
        // This screen is opened with the network down, so its first load is the single failure
        // awaited next.
        MyStatisticsListActivity rows = Robolectric.buildActivity(MyStatisticsListActivity.class).setup().get();
        waitForFailures(1);
        networkUp();
        drag(rows.recyclerView, 100, 10, 100, 200, 1);
        waitFor(() -> rows.adapter != null && rows.items.size() == 10);
        scrollToTheEndThroughAFailure(rows.recyclerView);
        // Thirteen rows: the twelve members plus the one added before the refresh.
        waitFor(() -> rows.items.size() == 13);
    }
}
