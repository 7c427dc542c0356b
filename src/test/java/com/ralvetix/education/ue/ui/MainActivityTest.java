/*
 * Checks MainActivity's bottom tabs, category list, update offer and centre-tab menu against the
 * stub server. The tests read the activity's package-visible fields (splash layout, tab layout,
 * fragments, update info and dialog) and use Robolectric shadows for started intents, popups,
 * toasts and the download manager. Splash hiding, tab switches and network answers are posted
 * rather than immediate, so timing is driven by idling the main looper or by waiting on a
 * condition. One test swaps the shared server for one seeded from a trimmed copy of the seed file.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.QuickActionPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    @Test
    public void mainOpensWithItsTabs() {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs 2.5 seconds of queued main-looper work, so the splash is already hidden when the
        // checks run.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, main.splashLayout.getVisibility());
        assertEquals(View.VISIBLE, main.bottomBar.getVisibility());
        // Of the five tab children, the tests use index 1 for courses, 2 for the centre menu and 4
        // for the mine tab.
        assertEquals(5, main.tabLayout.getChildCount());

        main.tabLayout.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // courseFragment is read from the class because it is a static field, unlike homeFragment.
        assertFalse(MainActivity.courseFragment.isHidden());
        assertTrue(main.homeFragment.isHidden());

        main.tabLayout.getChildAt(4).performClick();
        TextView name = main.findViewById(R.id.mine_Id);
        // The mine tab fills the name from the server's answer, so the test waits for the text
        // instead of checking at once.
        waitFor(() -> "user0001".equals(name.getText().toString()));
        tap(main.findViewById(R.id.mine_account));
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), account.getComponent().getClassName());
        // The account screen receives the user's points as a string extra named score.
        assertEquals(server.user("13800000001").getString("points"), account.getStringExtra("score"));

        // The server's build is the app's own: no update is offered.
        waitFor(() -> main.updateInfo != null);
        // updateDialog stays null when the version check found nothing newer.
        assertNull(main.updateDialog);
    }

    @Test
    public void aChosenCategoryTheServerNoLongerHoldsGivesWayToTheFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getChildAt(1).performClick();
        ListView categories = main.findViewById(R.id.item_list);
        // The default seed holds four categories; the fourth, at index 3, is then chosen.
        waitFor(() -> categories.getChildCount() == 4);
        categories.performItemClick(categories.getChildAt(3), 3, 3);
        waitFor(() -> "体育分类".equals(categoryTitle(main)));

        // the server comes back with only its first category
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
        // Only the first element of the categories array is kept, so the category chosen above no
        // longer exists on the server.
        seed.put("categories", seed.getJSONArray("categories").subList(0, 1));
        Path shorter = Files.createTempFile("seed", ".json");
        Files.write(shorter, seed.toJSONString().getBytes("UTF-8"));
        // The old server is stopped before the new one starts on port 0, which lets the system
        // pick a free port.
        server.stop();
        server = new StubServer(shorter).start(0);
        networkUp();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.tabLayout.getChildAt(1).performClick();
        // The new activity must show the first category's detail even though the fourth was chosen
        // earlier.
        waitFor(() -> "艺术分类".equals(categoryTitle(again)));
    }

    /** The title of the category detail shown, or null while none is. */
    private static String categoryTitle(MainActivity main) {
        TextView title = main.findViewById(R.id.cate_title);
        // Returns null until the detail view is in the layout.
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // As on a device, the public Downloads folder lies under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Version 2 is above the app's own build, so an update is offered; the note is HTML, and
        // the dialog shows its text without tags.
        server.setVersion(2, "/upload/app/education-2.apk", "<p>新增课程表</p>", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.updateDialog != null && main.updateDialog.isShowing());
        // The text is trimmed before comparing, since the rendered HTML may carry surrounding
        // whitespace.
        assertEquals("新增课程表", ((TextView) main.updateDialog.findViewById(R.id.txt_mark)).getText().toString().trim());
        // For this server answer, the dialog hides its cancel button.
        assertEquals(View.GONE, main.updateDialog.findViewById(R.id.btn_cancel).getVisibility());

        main.updateDialog.findViewById(R.id.btn_yes).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The download URL is the site base followed by the path the server gave.
        assertEquals(ApiUrls.siteUrl + "/upload/app/education-2.apk", shadowOf(request).getUri().toString());
        // Marking the shadow request as successful and then broadcasting completion is what leads
        // the activity to start the installer.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install step is a VIEW intent with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void centreTabAsksForLogInFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When logged out, the centre tab only shows a toast and opens the login screen; after the
        // looper runs, the home tab is still the one shown.
        main.tabLayout.getChildAt(2).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        assertFalse(main.homeFragment.isHidden());
        // The mine tab behaves the same way when logged out.
        main.tabLayout.getChildAt(4).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        assertFalse(main.homeFragment.isHidden());

        // Once logged in, the same activity shows the quick-action menu on the centre tab without
        // being restarted.
        logIn("13800000002");
        main.tabLayout.getChildAt(2).performClick();
        assertTrue(QuickActionPopup.getInstance().isShowing());
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        main.tabLayout.getChildAt(2).performClick(); // a second tap while the menu is up
        // The latest popup is read again after the second tap, so the test does not assume the
        // same window is still up.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.lesson_calendar_item).performClick();
        // The calendar start is read from the application's shadow rather than from the
        // activity's.
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LessonCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        main.onBackPressed();
        // Pressing back with the menu up closes it; 300 ms of looper time lets the close finish.
        // Both the shared instance and the window captured first must end up closed.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(QuickActionPopup.getInstance().isShowing());
        assertFalse(shown.isShowing());
    }

    @Test
    public void theCentreTabLeavesTheMineTabShown() {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        // The mine tab is shown first; the menu then opens over it without switching back to home.
        main.tabLayout.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(QuickActionPopup.getInstance().isShowing());
        assertFalse(main.mineFragment.isHidden());
        assertTrue(main.homeFragment.isHidden());
        // Closes the menu, so the shared popup instance is not left showing.
        main.onBackPressed();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }
}
