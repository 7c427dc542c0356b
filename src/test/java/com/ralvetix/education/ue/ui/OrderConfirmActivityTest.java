/*
 * Walks the booking flow from a course page into the order screen and on to payment, against the
 * test server. book opens the order screen the way the booking button does, and addChild fills in
 * the add-child form. pickTheOnlyCoupon and returnTo act out the child and coupon pickers: each
 * picker is built from the started intent, and its result is fed back into the order. The tests
 * check that an order needs a child, that a coupon lowers the price stored on the server, that a
 * fully covered trial order is paid without WeChat, and that the screen opens without a course.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest extends ServerTestBase {

    private static final String PHONE = "13900000001";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void weChatInstalled() {
        // Registers a package named com.tencent.mm with the shadow package manager, so the app
        // finds WeChat installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The order screen as the course page's booking button opens it. */
    private ActivityController<OrderConfirmActivity> book(int cid) {
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("cid", cid)).setup().get();
        waitFor(() -> detail.detail != null);
        tap(detail.findViewById(R.id.to_order));
        if (detail.timePicker != null) {
            detail.timePicker.returnData(); // a trial course: its first time is chosen
        }
        // Returns the set-up controller rather than the activity, so a test can pause and resume
        // the order screen later.
        return Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
    }

    /** Fills in and saves the add-child form (the child becomes the default one). */
    private static void addChild(AddStudentActivity form, String name) {
        ((EditText) form.findViewById(R.id.student_name)).setText(name);
        tap(form.findViewById(R.id.student_birthday));
        // The birthday field opens a DatePickerDialog, which is the latest dialog shown.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is the third month.
        date.updateDate(2016, 2, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date callback posted by the positive button so the birthday field is filled in
        // before submitting.
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(R.id.student_region)).setText("上海");
        form.findViewById(R.id.student_sex_female).performClick();
        form.findViewById(R.id.student_default).performClick();
        tap(form.findViewById(R.id.btn_submit_student));
        // Waits for the form to close itself, which the next steps need before they look for the
        // child.
        waitFor(form::isFinishing);
    }

    private static void returnTo(Activity caller, ShadowActivity.IntentForResult request, Activity picker) {
        // Hands the picker's result code and intent to the caller as the result of the original
        // request, as the system would on return.
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the usable-coupon list from the order and picks its one coupon. */
    private static void pickTheOnlyCoupon(OrderConfirmActivity order) {
        tap(order.findViewById(R.id.couponview));
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        MyCouseCouponActivity coupons = Robolectric.buildActivity(MyCouseCouponActivity.class, pick.intent).setup().get();
        XRecyclerView list = coupons.findViewById(R.id.couponRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Robolectric does not lay the list out here, so it is measured and laid out at 1080×1920
        // so that a view holder exists for row 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        returnTo(order, pick, coupons);
    }

    @Test
    public void addingAChildShowsItInTheListAndPicksItForTheOrder() {
        logIn(PHONE);
        weChatInstalled();
        OrderConfirmActivity order = book(1).get();
        waitFor(() -> order.addStudentHint.getVisibility() == View.VISIBLE);
        // No child is chosen yet, so committing only shows a toast and posts no order.
        tap(order.findViewById(R.id.commit_button));
        assertEquals("请选择要报名的宝贝", ShadowToast.getTextOfLatestToast());
        assertTrue(server.courseOrders(PHONE).isEmpty());

        tap(order.findViewById(R.id.addstudent_hint));
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        ActivityController<MyStudentActivity> children = Robolectric.buildActivity(MyStudentActivity.class, pick.intent).setup();
        XRecyclerView list = children.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        children.get().findViewById(R.id.add_student).performClick();
        addChild(Robolectric.buildActivity(AddStudentActivity.class,
                shadowOf(children.get()).getNextStartedActivity()).setup().get(), "小红");

        // Pausing and resuming the children list makes it load again and show the child just
        // added.
        children.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("小红", ((TextView) row.itemView.findViewById(R.id.studentName)).getText().toString());
        row.itemView.performClick();
        // Picking the row sets the list's result, which returnTo hands back to the order screen.
        returnTo(order, pick, children.get());
        assertEquals("宝贝姓名：小红", text(order, R.id.sname));
    }

    @Test
    public void aCouponOrderIsCreatedAtTheDiscountedPriceAndStaysUnpaidUntilMarkedPaid() {
        logIn(PHONE);
        weChatInstalled();
        // The child is added before booking, through the form opened with type 1, so the order
        // screen picks that child as the default.
        addChild(Robolectric.buildActivity(AddStudentActivity.class, new Intent().putExtra("type", 1)).setup().get(), "小明");
        server.giveCoupon(PHONE, 1);
        ActivityController<OrderConfirmActivity> controller = book(1);
        OrderConfirmActivity order = controller.get();
        waitFor(() -> "小明".equals(text(order, R.id.sname)));
        assertEquals("1280.00元", text(order, R.id.original_price));

        pickTheOnlyCoupon(order);
        // The coupon takes 50 off, so 1280.00 becomes 1230.0; the two texts use different decimal
        // formats, and the checks depend on both.
        assertEquals("1230.0元", text(order, R.id.original_price));

        tap(order.findViewById(R.id.commit_button));
        waitFor(() -> server.courseOrders(PHONE).size() == 1);
        // the pay data reaches the WeChat SDK, which has no client here
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        List<JSONObject> orders = server.courseOrders(PHONE);
        // The stored price is the discounted one, 1230.0.
        assertEquals(1230.0, orders.get(0).getDoubleValue("price"), 0.001);
        assertEquals("unpaid", orders.get(0).getString("status"));

        // back from WeChat: the status check finds it paid only after the test marks it so
        server.markPaid(orders.get(0).getIntValue("id"));
        // Resuming the controller is what runs the status check; the toast and the opening of the
        // order list follow from it.
        controller.pause().resume();
        waitFor(() -> "您已支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LessonOrderActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFullyCoveredTrialOrderIsDoneWithoutPayment() {
        logIn(PHONE);
        weChatInstalled();
        addChild(Robolectric.buildActivity(AddStudentActivity.class, new Intent().putExtra("type", 1)).setup().get(), "小明");
        // Coupon 4 covers course 5's full price, so the total shows 0.0元.
        server.giveCoupon(PHONE, 4);
        OrderConfirmActivity order = book(5).get();
        waitFor(() -> "小明".equals(text(order, R.id.sname)));
        pickTheOnlyCoupon(order);
        assertEquals("0.0元", text(order, R.id.original_price));

        tap(order.findViewById(R.id.commit_button));
        // With nothing to pay, the screen finishes without going to WeChat.
        waitFor(order::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(",课程购买成功"));
        JSONObject paid = server.courseOrders(PHONE).get(0);
        assertEquals("paid", paid.getString("status"));
        // A time was booked, because book picked the trial course's first time.
        assertTrue(paid.getIntValue("time_id") > 0);
    }

    @Test
    public void openedWithoutACourseTheScreenStillOpens() {
        logIn(PHONE);
        OrderConfirmActivity order = Robolectric.buildActivity(OrderConfirmActivity.class).setup().get();
        // With no cid extra, courseId stays 0.
        assertEquals(0, order.courseId);
    }
}
