/*
 * Drives the flow from a product page to a placed order against the test server from
 * ServerTestBase. Each test builds ProductDetailActivity for a product id, waits for its detail to
 * load and taps the buy or share control. It then builds the next screen from the Intent the
 * previous one started, because Robolectric records started activities rather than launching them.
 * Assertions check the screen text and also the server's own records for orders and stock. Product
 * 2 loads normally, while product 99 makes the page report that it does not exist, so the later
 * tests act on a product whose detail never arrived.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.dialog.QrCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends ServerTestBase {

    private static final String PHONE = "13800000015";

    @Test
    public void orderingTwoWithAnAddressShowsTheOrderInTheNotShippedTab() {
        logIn(PHONE);
        // The address is saved on the server before the order screen opens, so that screen can
        // fill it in. The returned id is later matched against the order's address_id.
        int addressId = server.addAddress(PHONE, "张三", "13900000000", "江苏省,南通市,崇川区", "人民路1号", true);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("mid", 2)).setup().get();
        TextView name = detail.findViewById(R.id.mall_item_name);
        // Waiting for the loaded name makes sure the buy tap below acts on a product whose detail
        // has come back from the server.
        waitFor(() -> "英文绘本".equals(name.getText().toString()));
        tap(detail.findViewById(R.id.mall_item_bottom));

        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView address = order.findViewById(R.id.myaddressview);
        // Only the start of the address line, the name and phone, is checked; the region and
        // street that follow are not.
        waitFor(() -> address.getText().toString().startsWith("张三 13900000000"));
        tap(order.findViewById(R.id.t_plus));
        // One plus tap raises the quantity from 1 to 2, so a total of 60 means a unit price of 30.
        assertEquals("60金", ((TextView) order.findViewById(R.id.total_amount)).getText().toString());
        tap(order.findViewById(R.id.submit_button));
        // Waiting for the activity to finish lets the submit round trip complete before the
        // server's records are read.
        waitFor(order::isFinishing);

        List<JSONObject> orders = server.shopOrders(PHONE);
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).getIntValue("num"));
        assertEquals(addressId, orders.get(0).getIntValue("address_id"));
        // The next test caps the quantity for this product at 5, its stock, so 5 minus the 2
        // ordered leaves 3.
        assertEquals(3, server.goodsStock(2));

        OrderBuySuccessActivity success = Robolectric.buildActivity(OrderBuySuccessActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        tap(success.findViewById(R.id.check_detail));
        MyProductActivity mine = Robolectric.buildActivity(MyProductActivity.class,
                shadowOf(success).getNextStartedActivity()).setup().get();
        // pendingFragment.rootView is read directly, so the not-shipped fragment must already have
        // built its view when setup() returns.
        RecyclerView notShipped = mine.pendingFragment.rootView.findViewById(R.id.recyclerView);
        waitFor(() -> notShipped.getChildCount() == 1);
        TextView row = notShipped.getChildAt(0).findViewById(R.id.productName);
        assertEquals("英文绘本", row.getText().toString());
        assertEquals("x2", ((TextView) notShipped.getChildAt(0).findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void quantityStaysWithinStockAndNoAddressIsRefused() {
        logIn(PHONE);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("mid", 2)).setup().get();
        TextView name = detail.findViewById(R.id.mall_item_name);
        waitFor(() -> "英文绘本".equals(name.getText().toString()));
        tap(detail.findViewById(R.id.mall_item_bottom));
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Seven plus taps from a starting quantity of 1 would reach 8, but the counter stops at 5,
        // the product's stock.
        for (int i = 0; i < 7; i++) {
            tap(order.findViewById(R.id.t_plus));
        }
        assertEquals("5", ((TextView) order.findViewById(R.id.quantity)).getText().toString());

        tap(order.findViewById(R.id.submit_button));
        // With no saved address, submitting shows a toast and no order reaches the server.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(server.shopOrders(PHONE).isEmpty());
    }

    @Test
    public void orderingAProductThatDidNotLoadDoesNotCrashAndLogInComesFirst() {
        // There is no logIn here, so the test runs logged out; that is why the address tap below
        // opens LoginActivity.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("mid", 99)).setup().get();
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The buy tap still starts OrderDetailActivity although the product never loaded, and
        // building that activity must not throw.
        tap(detail.findViewById(R.id.mall_item_bottom));
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        tap(order.findViewById(R.id.addresslayout));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShareMenusMomentsItemOpensTheProductsQrCard() {
        logIn("13900000041");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers an installed package under this name, so the share path sees that app as
        // present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("mid", 2)).setup().get();
        TextView name = detail.findViewById(R.id.mall_item_name);
        waitFor(() -> "英文绘本".equals(name.getText().toString()));

        tap(detail.findViewById(R.id.main_bottom_view));
        // text_must is the moments item of the share popup, and clicking it shows a QrCodeDialog
        // titled with the product's name.
        detail.sharePopup.getContentView().findViewById(R.id.text_must).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof QrCodeDialog);
        assertEquals("英文绘本", ((TextView) card.findViewById(R.id.course_name)).getText().toString());
    }

    @Test
    public void aProductThatDidNotLoadOpensNoShareMenu() {
        logIn("13900000041");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("mid", 99)).setup().get();
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        tap(detail.findViewById(R.id.main_bottom_view));
        // With no product loaded, the share tap leaves sharePopup unset.
        assertNull(detail.sharePopup);
    }
}
