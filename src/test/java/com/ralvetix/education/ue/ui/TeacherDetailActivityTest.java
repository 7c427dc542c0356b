/*
 * Checks TeacherDetailActivity for teacher 2. Following a teacher changes the follower count and
 * the server's follow list. The course list recovers from failed loads through a pull, a scroll
 * and a later refresh. The tests read the activity's fields directly, such as nameText, adapter,
 * courses and sharePopup. They use ServerTestBase's networkDown, waitForFailures and drag to
 * control and observe the requests.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TeacherDetailActivityTest extends ServerTestBase {

    @Test
    public void followingATeacherShowsInTheServersFollowedTeachers() {
        logIn("13800000001");
        TeacherDetailActivity detail = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent().putExtra("tid", 2)).setup().get();
        // The header is the list's first row, shown once the teacher's courses are listed.
        waitFor(() -> "李明".contentEquals(detail.nameText.getText()) && detail.adapter != null);
        TextView count = detail.followCountText;
        // The count is kept as text, so the wait below ends on any change without assuming the
        // count's format.
        String before = count.getText().toString();

        detail.followButton.performClick();
        waitFor(() -> !before.contentEquals(count.getText()));
        // Following stores the teacher id in the user's follow_teachers list on the server.
        assertEquals(Collections.singletonList(2), server.user("13800000001").getJSONArray("follow_teachers"));
    }

    @Test
    public void coursesThatFailedComeWithARefreshOrTheNextScrollAndShareWaitsForTheDetail() throws Exception {
        logIn("13800000001");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        for (int i = 1; i <= 9; i++) { // teacher 2 has two courses already
            server.addCourse("course" + i, 1, 2, 1, 100);
        }
        // With the network down, both startup requests fail, and waitForFailures(2) counts them
        // before the test goes on.
        networkDown();
        TeacherDetailActivity detail = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent().putExtra("tid", 2)).setup().get();
        XRecyclerView list = detail.recyclerView;
        waitForFailures(2); // the detail and its first courses page
        tap(detail.findViewById(R.id.shareButton)); // no detail yet: no share menu
        assertNull(detail.sharePopup);
        networkUp();
        // Dragging down from the top pulls to refresh, which brings in the first page of 10
        // courses.
        drag(list, 100, 10, 100, 200, 1);
        waitFor(() -> detail.adapter != null && detail.courses.size() == 10);

        scrollToTheEndThroughAFailure(list);
        // Two existing courses plus nine added make 11: the second page holds one, and the toast
        // reports that no more remain.
        waitFor(() -> detail.courses.size() == 11 && "没有更多了....".equals(ShadowToast.getTextOfLatestToast()));

        // a refresh turns load-more on again
        server.addCourse("course10", 1, 2, 1, 100);
        // From the top, a pull reloads page one with 10 of the now 12 courses; the scroll down
        // then brings the other 2, proving load-more works again after it ran out.
        list.scrollBy(0, -10000);
        drag(list, 100, 10, 100, 200, 1);
        waitFor(() -> detail.courses.size() == 10);
        list.scrollBy(0, 10000);
        waitFor(() -> detail.courses.size() == 12);
    }
}
