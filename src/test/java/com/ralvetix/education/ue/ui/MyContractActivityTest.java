/*
 * Checks the contract list when its first load fails because the network is down as the screen
 * opens. A pull from the top must then fill the list, and paging must work after it. Twelve
 * contracts are posted first so that there is a page to fetch past the first.
 */
package com.ralvetix.education.ue.ui;


import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyContractActivityTest extends ServerTestBase {

    @Test
    public void aRefreshAfterAFailedFirstLoadShowsTheContractsAndPagesOn() throws Exception {
        String token = logIn("13800000036");
        for (int i = 0; i < 12; i++) {
            LessonOrderActivityTest.post(token, "contract/create", "type=1&photos=/upload/c" + i + ".png");
        }
        networkDown();
        MyContractActivity activity = Robolectric.buildActivity(MyContractActivity.class).setup().get();
        XRecyclerView pending = LessonOrderActivityTest.list(activity.fragments, 0, R.id.my_contract_listview);
        waitForFailures(1);
        networkUp();
        // A downward drag from the top of the list asks for the first page again; it is the same
        // gesture MyStarActivityTest.pull makes.
        drag(pending, 100, 10, 100, 200, 1);
        LessonOrderActivityTest.aFailedPageComesAgainAndARefreshPagesAgain(pending);
    }
}
