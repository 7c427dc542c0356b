/*
 * Checks paging in the course-coupon picker opened for course 1: twelve coupons give ten rows,
 * then the last two after a page that first fails. The list is newest first, so the first page
 * holds codes[11] down to codes[2] and row 10 is codes[1]. Once the end is reached, a failed pull
 * followed by a good one must reload the first page. Scrolling must then fetch the thirteenth
 * coupon.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCouseCouponActivityTest extends ServerTestBase {

    static final String PHONE = "13800000063";

    @Test
    public void failedPagesAndRefreshesComeAgainAndARefreshPagesOnAfterTheEnd() throws Exception {
        logIn(PHONE);
        String[] codes = new String[12];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = server.giveCoupon(PHONE, 1);
        }
        MyCouseCouponActivity activity = Robolectric.buildActivity(MyCouseCouponActivity.class,
                new Intent().putExtra("cid", 1)).setup().get();
        XRecyclerView list = activity.findViewById(R.id.couponRecyclerView);
        waitFor(() -> activity.coupons.size() == 10);
        scrollToTheEndThroughAFailure(list);
        waitFor(() -> activity.coupons.size() == 12);
        assertEquals(codes[1], activity.coupons.get(10).getVerification_code());

        // the end was reached; a failed pull leaves the next pull free, which turns paging on again
        String newest = server.giveCoupon(PHONE, 1);
        // Scrolls back to the top so that the drag below counts as a pull-down refresh.
        list.scrollBy(0, -10000);
        // Clears earlier toasts so that none of them are mistaken for new ones.
        ShadowToast.reset();
        networkDown();
        drag(list, 100, 10, 100, 200, 1);
        waitForFailures(1);
        networkUp();
        drag(list, 100, 10, 100, 200, 1);
        waitFor(() -> activity.coupons.size() == 10 && newest.equals(activity.coupons.get(0).getVerification_code()));
        list.scrollBy(0, 10000);
        waitFor(() -> activity.coupons.size() == 13);
    }
}
