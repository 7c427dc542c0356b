/*
 * Checks the event list; each event is a prize photo uploaded through PrizePhotoUploader, the same
 * way the app uploads them. Pages here hold twenty, so twenty-two uploads give a first page of 20
 * and a second of 2. The first load fails with the network down and a pull fills it. A page that
 * fails is fetched again on the next scroll. After the end, a refresh turns paging on again so
 * that a twenty-third upload is reached.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertTrue;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.api.PrizePhotoUploader;
import com.ralvetix.education.callback.RequestCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyEventActivityTest extends ServerTestBase {

    static final String PHONE = "13800003333";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Uploads prize photos as the upload screen does, each one an event of the user. */
    void uploadEvents(int count) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), UploadContractActivityTest.PNG);
        // A one-element array lets the anonymous callback count successes; failures are not
        // counted, so a failed upload leaves the wait below unmet.
        int[] done = {0};
        PrizePhotoUploader uploader = new PrizePhotoUploader(RuntimeEnvironment.getApplication(), new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                done[0]++;
            }

            @Override
            public void onRequestFailure(String error) {
            }
        });
        for (int i = 0; i < count; i++) {
            // Uploads go one at a time, each waited for, so the server receives them in order; the
            // photo-name checks in the test rely on that order.
            int before = done[0];
            uploader.uploadPrizePhoto(file.getPath());
            waitFor(() -> done[0] == before + 1);
        }
    }

    @Test
    public void failedLoadsAreAskedForAgainAndARefreshPagesOnceMore() throws Exception {
        logIn(PHONE);
        uploadEvents(22);
        networkDown();
        MyEventActivity activity = Robolectric.buildActivity(MyEventActivity.class).setup().get();
        XRecyclerView list = activity.recyclerView;
        waitForFailures(1);
        networkUp();
        // the first page failed: a pull from the top lists it
        drag(list, 100, 10, 100, 200, 1);
        waitFor(() -> activity.adapter != null && activity.events.size() == 20);

        ShadowToast.reset();
        scrollToTheEndThroughAFailure(list);
        waitFor(() -> activity.events.size() == 22 && "没有更多了....".equals(ShadowToast.getTextOfLatestToast()));
        // newest first: page 2 starts at the second upload
        assertTrue(activity.events.get(20).getPhoto().startsWith("/upload/podium/2_"));

        // a refresh turns load-more on again
        uploadEvents(1);
        list.scrollBy(0, -10000);
        drag(list, 100, 10, 100, 200, 1);
        // The newest upload, the twenty-third, now heads the first page.
        waitFor(() -> activity.events.size() == 20 && activity.events.get(0).getPhoto().startsWith("/upload/podium/23_"));
        list.scrollBy(0, 10000);
        waitFor(() -> activity.events.size() == 23);
    }
}
