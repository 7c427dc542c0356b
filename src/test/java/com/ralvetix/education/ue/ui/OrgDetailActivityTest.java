/*
 * Checks OrgDetailActivity for organisation 1: its title, and the course and teacher tabs, each
 * filled from the server after its tab is selected. It reuses OrgActivityTest's count and rows
 * helpers for plain lists, and LessonOrderActivityTest.rows for XRecyclerView row counts. Paging
 * goes through ServerTestBase's scrollToTheEndThroughAFailure. The last test builds the activity
 * without an orgid, so the screen has no detail to act on.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrgDetailActivityTest extends ServerTestBase {

    @Test
    public void detailShowsTheOrganisationsCoursesAndTeachersTabs() {
        OrgDetailActivity detail = Robolectric.buildActivity(OrgDetailActivity.class,
                new Intent().putExtra("orgid", 1)).setup().get();
        // The pager getting an adapter is used as the sign that the detail has loaded and the tabs
        // exist.
        waitFor(() -> ((ViewPager) detail.findViewById(R.id.orgdetail_viewpager)).getAdapter() != null);
        assertEquals("星光艺术培训中心", ((TextView) detail.findViewById(R.id.common_titlebar_text)).getText().toString());

        SlidingTabLayout tabs = detail.findViewById(R.id.orgdetail_tab);
        // Child 1 of the tab layout is the courses tab and child 2 the teachers tab; each list is
        // only checked after its tab is clicked.
        tabs.getChildAt(1).performClick();
        waitFor(() -> OrgActivityTest.count(detail.findViewById(R.id.course_recycler_view)) == 3);
        assertEquals("[少儿创意美术, 钢琴启蒙班, 创意美术试听课]",
                OrgActivityTest.rows(detail.findViewById(R.id.course_recycler_view), R.id.txtV_title).toString());

        tabs.getChildAt(2).performClick();
        RecyclerView teachers = detail.findViewById(R.id.teacher_recycler_view);
        waitFor(() -> OrgActivityTest.count(teachers) == 1);
        assertEquals("[王丽]", OrgActivityTest.rows(teachers, R.id.teacher_list_item_name).toString());
    }

    @Test
    public void aFailedPageOfCoursesComesWithTheNextScroll() throws Exception {
        // Nine added courses plus the three already listed for this organisation make twelve, so a
        // first page of 10 leaves 2 for the next page.
        for (int i = 0; i < 9; i++) {
            server.addCourse("课程" + i, 1, 1, 21, 100);
        }
        OrgDetailActivity detail = Robolectric.buildActivity(OrgDetailActivity.class,
                new Intent().putExtra("orgid", 1)).setup().get();
        waitFor(() -> ((ViewPager) detail.findViewById(R.id.orgdetail_viewpager)).getAdapter() != null);
        ((SlidingTabLayout) detail.findViewById(R.id.orgdetail_tab)).getChildAt(1).performClick();
        XRecyclerView courses = detail.findViewById(R.id.course_recycler_view);
        waitFor(() -> LessonOrderActivityTest.rows(courses) == 10);
        // The next page's request fails once, and a further scroll fetches it, which the count of
        // 12 confirms.
        scrollToTheEndThroughAFailure(courses);
        waitFor(() -> LessonOrderActivityTest.rows(courses) == 12);
    }

    @Test
    public void withoutADetailThePhoneHasNoNumberAndShareOpensNoMenu() {
        logIn("13800000001");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Without an orgid no detail is available, so the phone and share taps below act on
        // missing data.
        OrgDetailActivity detail = Robolectric.buildActivity(OrgDetailActivity.class).setup().get(); // no orgid
        tap(detail.findViewById(R.id.tv_orgdetail_phone));
        // With no phone number known, the tap shows this toast instead of starting a call.
        assertEquals("暂无可咨询的电话", ShadowToast.getTextOfLatestToast());
        tap(detail.findViewById(R.id.common_titlebar_rightbtn));
        // menuPopup stays null because the share menu is not built without a detail.
        assertNull(detail.menuPopup);
    }
}
