/*
 * Checks the points history screen: a sign-in request adds points that show at the top of the
 * history, and the list pages through a failed load and refreshes from the top. Points entries are
 * added on the stub server. MyAccountActivity exposes its list, entries and balance text for the
 * assertions.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.api.SignDayApi;
import com.ralvetix.education.callback.BannerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest extends ServerTestBase {

    static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInShowsInThePointsHistory() {
        logIn("13800000004");
        server.addPoints("13800000004", -20, "兑换礼品");
        // Either callback sets the reference, so the wait ends on a success or a failure alike.
        AtomicReference<String> signed = new AtomicReference<>();
        // the calendar screen's sign-in request
        new SignDayApi(RuntimeEnvironment.getApplication(), new BannerCallback() {
            @Override
            public void onSuccess(String message) {
                signed.set(message);
            }

            @Override
            public void onFailure(String errorCode) {
                signed.set(errorCode);
            }
        }).signDay();
        waitFor(() -> signed.get() != null);

        // The balance is read after the sign-in, so the extra already includes it.
        String points = server.user("13800000004").getString("points");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent().putExtra("score", points)).setup().get();
        // The three entries are the sign-up entry, the -20 exchange and the sign-in.
        waitFor(() -> account.scores.size() == 3);
        ShadowLooper.idleMainLooper();
        assertEquals("90", account.scoreText.getText().toString());
        RecyclerView list = account.recyclerView;
        // The newest entry, the sign-in, is at position 0, with the -20 entry below it.
        RecyclerView.ViewHolder newest = list.findViewHolderForAdapterPosition(0);
        assertEquals("每日签到", text(newest, R.id.my_account_item_operation));
        assertEquals("+10", text(newest, R.id.my_account_item_score));
        assertEquals("-20", text(list.findViewHolderForAdapterPosition(1), R.id.my_account_item_score));
    }

    @Test
    public void aFailedPageComesWithTheNextScrollAndARefreshPagesAgain() throws Exception {
        String phone = "13800000044";
        logIn(phone);
        for (int i = 1; i <= 11; i++) { // with the sign-up entry, twelve
            server.addPoints(phone, i, "奖励" + i);
        }
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        XRecyclerView list = account.recyclerView;
        // The first page holds ten of the twelve entries.
        waitFor(() -> account.scores.size() == 10);
        scrollToTheEndThroughAFailure(list);
        waitFor(() -> account.scores.size() == 12);
        // Newest first, rewards 11 down to 2 fill the first page, so index 10 is reward 1 and
        // index 11 is the sign-up entry.
        assertEquals("奖励1", account.scores.get(10).getOperation_name());

        // the end was reached; a pull from the top starts over and turns paging on again
        server.addPoints(phone, 12, "奖励12");
        // The list is scrolled to the top first, since a pull refreshes only from there.
        list.scrollBy(0, -10000);
        drag(list, 100, 10, 100, 200, 1);
        // The list is back to ten entries, with the newly added reward first.
        waitFor(() -> account.scores.size() == 10 && "奖励12".equals(account.scores.get(0).getOperation_name()));
        list.scrollBy(0, 10000);
        // Thirteen is the twelve entries from before plus the new one.
        waitFor(() -> account.scores.size() == 13);
    }
}
