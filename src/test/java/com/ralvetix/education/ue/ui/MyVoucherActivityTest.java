/*
 * Checks the voucher screen's unused and used tabs against vouchers given on the test server; the
 * third argument of giveVoucher marks a voucher as used. One test checks the tab titles and that
 * each tab shows only its own voucher's code. The other tests check a failed first load recovered
 * by a pull. They also check paging through a failure to the end, and paging past the end after a
 * refresh.
 */
package com.ralvetix.education.ue.ui;

import static com.ralvetix.education.ue.ui.LessonOrderActivityTest.rows;
import static com.ralvetix.education.ue.ui.MyStarActivityTest.pull;
import static com.ralvetix.education.ue.ui.MyStarActivityTest.toastStartsWith;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyVoucherActivityTest extends ServerTestBase {

    private static final String PHONE = "13800000018";

    @Test
    public void theTabsSplitUsedFromUnusedVouchers() {
        logIn(PHONE);
        String unusedCode = server.giveVoucher(PHONE, 1, false);
        String usedCode = server.giveVoucher(PHONE, 2, true);
        MyVoucherActivity vouchers = Robolectric.buildActivity(MyVoucherActivity.class).setup().get();
        RecyclerView unused = vouchers.unusedFragment.rootView.findViewById(R.id.voucher_recycler_view);
        RecyclerView used = vouchers.usedFragment.rootView.findViewById(R.id.voucher_recycler_view);
        // One row per tab: the used voucher must not appear under unused, nor the unused one under
        // used.
        waitFor(() -> unused.getChildCount() == 1 && used.getChildCount() == 1);

        assertEquals("未使用", ((TextView) vouchers.tabLayout.getChildAt(0)).getText().toString());
        assertEquals("已使用", ((TextView) vouchers.tabLayout.getChildAt(1)).getText().toString());
        assertEquals("兑换码：" + unusedCode, code(unused));
        assertEquals("兑换码：" + usedCode, code(used));
        // Used rows also carry the used label in their status field.
        assertEquals("已使用", ((TextView) used.getChildAt(0).findViewById(R.id.voucherStatus)).getText().toString());
    }

    @Test
    public void aFirstLoadThatFailedComesWithAPull() throws Exception {
        logIn(PHONE);
        server.giveVoucher(PHONE, 1, false);
        networkDown();
        MyVoucherActivity vouchers = Robolectric.buildActivity(MyVoucherActivity.class).setup().get();
        XRecyclerView unused = vouchers.unusedFragment.rootView.findViewById(R.id.voucher_recycler_view);
        waitForFailures(2); // both tabs failed
        networkUp();
        pull(unused);
        waitFor(() -> rows(unused) == 1);
    }

    @Test
    public void aPageThatFailedComesWithTheNextScrollAndARefreshTurnsLoadMoreOn() throws Exception {
        logIn(PHONE);
        // Twelve vouchers: ten rows on the first page and two on the second.
        for (int i = 0; i < 12; i++) {
            server.giveVoucher(PHONE, 1, false);
        }
        MyVoucherActivity vouchers = Robolectric.buildActivity(MyVoucherActivity.class).setup().get();
        XRecyclerView unused = vouchers.unusedFragment.rootView.findViewById(R.id.voucher_recycler_view);
        waitFor(() -> rows(unused) == 10);
        scrollToTheEndThroughAFailure(unused);
        // All twelve are shown and the end toast is up, so paging is now off.
        waitFor(() -> rows(unused) == 12 && toastStartsWith("没有更多了"));

        server.giveVoucher(PHONE, 1, false);
        // Scrolls back to the top so the pull refreshes; the refresh must turn paging on again so
        // that the thirteenth voucher is reached.
        unused.scrollBy(0, -10000);
        pull(unused);
        waitFor(() -> rows(unused) == 10);
        unused.scrollBy(0, 10000);
        waitFor(() -> rows(unused) == 13);
    }

    private static String code(RecyclerView list) {
        // Reads row 0 only, which is enough here since each tab holds a single row.
        return ((TextView) list.getChildAt(0).findViewById(R.id.voucherCode)).getText().toString();
    }
}
