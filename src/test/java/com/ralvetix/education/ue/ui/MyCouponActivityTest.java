/*
 * Drives the coupon screen against the test server: coupons are given to one user, then the unused
 * and expired fragments' lists are read and tapped. One test checks how the coupons split between
 * the tabs. It also checks that tapping an unused coupon opens a dialog whose text and QR image
 * both carry that coupon's code. The other test checks retry and paging after failed loads. decode
 * turns the dialog's bitmap back into text, so the QR image is checked by its content.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest extends ServerTestBase {

    private static final String PHONE = "13800000017";

    @Test
    public void theUnusedTabListsUnusedCouponsAndATapShowsTheirCodeAsQr() throws Exception {
        logIn(PHONE);
        String first = server.giveCoupon(PHONE, 1);
        String second = server.giveCoupon(PHONE, 2);
        // The third coupon is the one that lands in the expired tab, which is why that list waits
        // for exactly one row.
        server.giveCoupon(PHONE, 3);
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView unused = coupons.unusedFragment.rootView.findViewById(R.id.coupon_listview);
        RecyclerView gone = coupons.expiredFragment.rootView.findViewById(R.id.coupon_listview);
        waitFor(() -> unused.getChildCount() == 2 && gone.getChildCount() == 1);
        // The second coupon is at row 0, above the first, so the list shows the newest first; for
        // an unused row the status field holds the coupon's code.
        assertEquals(second, ((TextView) unused.getChildAt(0).findViewById(R.id.statusText)).getText().toString());
        assertEquals("已过期", ((TextView) gone.getChildAt(0).findViewById(R.id.statusText)).getText().toString());

        gone.getChildAt(0).performClick();
        // Tapping an expired row opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        unused.getChildAt(1).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals(first, ((TextView) qr.findViewById(R.id.qr_num)).getText().toString());
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_iv)).getDrawable()).getBitmap();
        assertEquals(first, decode(image));
        qr.findViewById(R.id.qr_ok).performClick();
        assertFalse(qr.isShowing());
    }

    @Test
    public void aFailedRefreshOrPageComesAgainAndARefreshPagesAgain() throws Exception {
        logIn(PHONE);
        // Twelve coupons, so the first load stops at ten rows and a page remains to fetch.
        for (int i = 0; i < 12; i++) {
            server.giveCoupon(PHONE, 1);
        }
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        XRecyclerView unused = coupons.unusedFragment.rootView.findViewById(R.id.coupon_listview);
        waitFor(() -> LessonOrderActivityTest.rows(unused) == 10);
        networkDown();
        // With the network down this pull fails; the next pull, after networkUp, must still be
        // accepted.
        drag(unused, 100, 10, 100, 200, 1);
        waitForFailures(1);
        networkUp();
        drag(unused, 100, 10, 100, 200, 1);
        LessonOrderActivityTest.aFailedPageComesAgainAndARefreshPagesAgain(unused);
    }

    /**
     * Copies the bitmap's ARGB pixels row by row, with a stride equal to the width, into a
     * luminance source for ZXing; QRCodeReader throws if it finds no code, which fails the test.
     */
    static String decode(Bitmap image) throws Exception {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
