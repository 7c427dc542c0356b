/*
 * Tests CourseDetailActivity and CourseEvaluateListActivity against the test server. It covers the
 * course fields and the map intent, following a course before and after logging in, the share
 * poster and saving it, review paging through a failed page and a pull to refresh, and taps made
 * while the detail failed to load. Each screen is built with a "cid" extra. Because replies arrive
 * asynchronously, the tests wait on fields the activities fill in (detail, evaluateAdapter,
 * evaluateList) or on the loading dialog closing. Users, reviews and log-ins are seeded through
 * server before the screen is built.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.dialog.ShareCourseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest extends ServerTestBase {

    /**
     * Waits until the detail field is no longer null, that is, until the course's reply has been
     * applied, so callers can read the views straight away.
     */
    private static CourseDetailActivity open(int cid) {
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("cid", cid)).setup().get();
        waitFor(() -> detail.detail != null);
        return detail;
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersCourseAndFollowAfterLogInAddsItToTheFollowedList() {
        CourseDetailActivity detail = open(1);
        assertEquals("少儿创意美术", text(detail, R.id.course_name));
        assertTrue(text(detail, R.id.price).endsWith("1280.00"));
        assertEquals("1580.00", text(detail, R.id.old_price));
        assertEquals("总课时24节", text(detail, R.id.total_hours));
        assertEquals("6收藏", text(detail, R.id.follow_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_trial).getVisibility());
        tap(detail.findViewById(R.id.address));
        Intent place = shadowOf(detail).getNextStartedActivity();
        assertEquals("31.9802", place.getStringExtra("lat")); // the organisation's place
        assertEquals("120.8943", place.getStringExtra("lon"));
        // Building MapActivity from that intent checks that the map screen starts with these
        // extras without throwing.
        Robolectric.buildActivity(MapActivity.class, place).setup();

        // without a token the server refuses and the log-in screen opens
        tap(detail.findViewById(R.id.follow_icon));
        // The follow request is asynchronous, so the test waits until something has been started
        // before it takes the intent.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        String phone = "13800000001";
        logIn(phone);
        tap(detail.findViewById(R.id.follow_icon));
        // Once logged in, the same tap succeeds and the count goes from 6 to 7. The server's
        // record then lists course 1 as the user's first followed course.
        waitFor(() -> "7收藏".equals(text(detail, R.id.follow_count)));
        assertEquals(1, server.user(phone).getJSONArray("follow_courses").getIntValue(0));
    }

    @Test
    public void theShareMenuOpensThePosterWithTheServersShareData() {
        String token = logIn("13800000003");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package under the name shown, so the share menu runs as if that app were
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        CourseDetailActivity detail = open(1);

        tap(detail.findViewById(R.id.share));
        // The share data is fetched with the log-in token, and no log line may contain it.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
        View menu = detail.sharePopup.getContentView();
        menu.findViewById(R.id.text_must).performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster instanceof ShareCourseDialog);
        // Picking the poster item closes the popup before the dialog is used.
        assertTrue(!detail.sharePopup.isShowing());
        // The poster fills in from a server reply, so its course name is polled rather than read
        // at once.
        waitFor(() -> "少儿创意美术".equals(((TextView) poster.findViewById(R.id.course_name)).getText().toString()));
        assertEquals("联系电话：0513-81234567", ((TextView) poster.findViewById(R.id.course_tel)).getText().toString());
    }

    @Test
    public void theReviewsScreenPagesThroughTheCoursesReviews() {
        server.addUser("13800000002", "secret1", "小明妈妈");
        for (int i = 1; i <= 12; i++) {
            server.addReview("13800000002", 1, 5, "评价" + i);
        }
        // This is a review of course 2. The counts of 5, 10 and 12 below show that it is left out
        // of course 1's lists.
        server.addReview("13800000002", 2, 3, "另一门课");

        CourseDetailActivity detail = open(1);
        waitFor(() -> detail.evaluateAdapter != null);
        // The detail screen previews only five of course 1's twelve reviews.
        assertEquals(5, detail.evaluateAdapter.getItemCount());
        tap(detail.findViewById(R.id.evaluate_more));
        Intent all = shadowOf(detail).getNextStartedActivity();

        CourseEvaluateListActivity list = Robolectric.buildActivity(CourseEvaluateListActivity.class, all).setup().get();
        XRecyclerView recycler = list.findViewById(R.id.recyclerView);
        waitFor(() -> "12条评论".equals(text(list, R.id.count_text)));
        RecyclerView.Adapter<?> adapter = recycler.getAdapter();
        // The first page holds ten reviews, and scrolling to the end fetches the other two.
        assertEquals(10, adapter.getItemCount());
        recycler.scrollBy(0, 10000); // a scroll to the end
        waitFor(() -> adapter.getItemCount() == 12);
    }

    @Test
    public void aFailedReviewPageComesWithTheNextScrollAndARefreshPagesAgain() throws Exception {
        server.addUser("13800000002", "secret1", "小明妈妈");
        for (int i = 1; i <= 12; i++) {
            server.addReview("13800000002", 1, 5, "评价" + i);
        }
        CourseEvaluateListActivity list = Robolectric.buildActivity(CourseEvaluateListActivity.class,
                new Intent().putExtra("cid", 1)).setup().get();
        XRecyclerView recycler = list.findViewById(R.id.recyclerView);
        waitFor(() -> list.evaluateList.size() == 10);
        scrollToTheEndThroughAFailure(recycler);
        waitFor(() -> list.evaluateList.size() == 12);
        // Index 10 holds 评价2. The first page held reviews 12 down to 3, newest first, and the
        // second page added 2 and 1.
        assertEquals("评价2", list.evaluateList.get(10).getView());

        // the end was reached; a pull from the top starts over and turns paging on again
        server.addReview("13800000002", 1, 4, "评价13");
        // Pull to refresh only works with the list at the top, so the list is scrolled back before
        // dragging downward from y=10 to y=200.
        recycler.scrollBy(0, -10000);
        drag(recycler, 100, 10, 100, 200, 1);
        // The refresh replaces the rows rather than adding to them: ten rows, with the newly added
        // review first.
        waitFor(() -> list.evaluateList.size() == 10 && "评价13".equals(list.evaluateList.get(0).getView()));
        recycler.scrollBy(0, 10000);
        // Having reached the end earlier no longer stops paging. The next page brings the total to
        // 13.
        waitFor(() -> list.evaluateList.size() == 13);
    }

    @Test
    public void orderAndAddressDoNothingWhileTheDetailIsMissing() throws Exception {
        networkDown();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("cid", 1)).setup().get();
        // The loading dialog closing signals that the failed request has finished, and detail
        // stays null.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the detail's request failed
        tap(detail.findViewById(R.id.to_order));
        tap(detail.findViewById(R.id.address));
        // With no detail, neither the order tap nor the address tap starts an activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void thePosterSaysSavedOnlyWhenWritten() {
        logIn("13800000003");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CourseDetailActivity detail = open(1);

        ShadowToast.reset();
        // With storage removed the image can't be written, so the success toast must not appear.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        savePoster(detail);
        assertFalse(ShadowToast.showedToast("图片保存成功"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        savePoster(detail);
        // The same steps with storage mounted write the file and show the toast.
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.startsWith("share"));
        // Exactly one file starting with "share" exists, which shows that the attempt with storage
        // removed wrote nothing.
        assertEquals(1, saved.length);
    }

    /** Opens the poster from the share menu and taps its save button. */
    private static void savePoster(CourseDetailActivity detail) {
        // The share menu is opened again on each call, because picking the poster item closes it.
        tap(detail.findViewById(R.id.share));
        detail.sharePopup.getContentView().findViewById(R.id.text_must).performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        waitFor(() -> "少儿创意美术".equals(((TextView) poster.findViewById(R.id.course_name)).getText().toString()));
        poster.findViewById(R.id.btn_confirm).performClick();
    }
}
