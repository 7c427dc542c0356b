/*
 * Runs the home tab against the StubServer of ServerTestBase: each test hosts HomeFragment in a
 * bare activity, waits on the main looper until the server's answers fill the lists, then acts as
 * a user would. Lists are measured and laid out by hand before their rows are read, and the
 * pull-to-refresh gesture only completes when frames advance the clock.
 */
package com.ralvetix.education.ue.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.ue.ui.OrgDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends ServerTestBase {

    /** The home tab, hosted as MainActivity hosts it: the fragment in the activity's container. */
    private FragmentActivity openHome() {
        // setup takes the activity through create, start and resume, so the fragment attaches to a
        // live activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when this returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeFragment()).commitNow();
        return activity;
    }

    private static List<String> texts(FragmentActivity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        // Measured at 4000 by 800 px and laid out, so the list creates child views for the rows
        // that fit; only those rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 800);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static int count(FragmentActivity activity, int listId) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // Stays 0 until the fragment has set an adapter, which the waits poll for.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Runs the main looper for ms of clock a frame at a time: the pull-to-refresh header scrolls
     * by reposting itself, which a plain idle of the paused looper never gets past.
     */
    private static void frames(long ms) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // 4000 ms gives 250 frames of 16 ms; each frame runs at most 100 queued tasks, stopping
        // early once the looper is idle.
        for (long t = 0; t < ms; t += 16) {
            ShadowSystemClock.advanceBy(16, TimeUnit.MILLISECONDS);
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    @Test
    public void homeShowsRecommendationsAndARefreshShowsANewCourse() {
        FragmentActivity activity = openHome();
        waitFor(() -> count(activity, R.id.course_list) == 3 && count(activity, R.id.org_list) == 2);
        assertEquals("[少儿创意美术, 钢琴启蒙班, 少儿英语口语]",
                texts(activity, R.id.course_list, R.id.txtV_courseName).toString());
        assertEquals("[星光艺术培训中心, 启航语言学校]", texts(activity, R.id.org_list, R.id.main_org_name).toString());

        // The new course is added on the server before the pull, so only a refresh can bring it
        // into the list.
        server.addCourse("少儿围棋", 2, 2, 21, 1200);
        drag(activity.findViewById(R.id.refreshLayout), 100, 50, 100, 2050, 40); // a pull down from the top of the feed
        frames(4000);
        waitFor(() -> count(activity, R.id.course_list) == 4);
        // Index 3 is the fourth row, after the three shown before the refresh.
        assertEquals("少儿围棋", texts(activity, R.id.course_list, R.id.txtV_courseName).get(3));
    }

    @Test
    public void aShareChoiceSharesAndClosesTheMenu() {
        FragmentActivity activity = openHome();
        // A package with a signature is installed in the shadow package manager, so the device
        // reports that app as present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.signatures = new Signature[]{new Signature("00")};
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);

        tap(activity.findViewById(R.id.share));
        assertTrue(home.shareDialog.isShowing());
        // Clicking a share choice must also close the menu.
        home.shareDialog.getContentView().findViewById(R.id.text_report).performClick();
        assertFalse(home.shareDialog.isShowing());
    }

    @Test
    public void anAdImageOpensTheAdShownInIt() {
        FragmentActivity activity = openHome();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Waits until all nine ads have loaded, so the tapped image already holds its ad.
        waitFor(() -> home.ads.size() == 9);

        tap(activity.findViewById(R.id.ad_image_3));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrgDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent must target OrgDetailActivity and carry the orgid extra; a missing
        // extra would read as 0.
        assertEquals(1, opened.getIntExtra("orgid", 0));
    }
}
