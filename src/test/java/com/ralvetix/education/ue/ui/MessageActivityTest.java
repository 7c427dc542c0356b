/*
 * Checks the message list's paging, pull-to-refresh and read marking against the stub server,
 * which holds messages per phone. Each test logs in, seeds twelve messages and opens the activity;
 * a page holds ten, so the last two need a load-more. unreadCount sends the same count request the
 * badges use and waits until its callback sets the value.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.api.MessageNumRequest;
import com.ralvetix.education.callback.ProgressCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends ServerTestBase {

    static final String PHONE = "13800002222";

    /** The unread count as the home and mine badges ask for it. */
    int unreadCount(MessageActivity activity) {
        // The count starts at -1, so the wait can tell a missing answer from a count of zero; the
        // failure callback leaves it at -1, so the wait does not succeed.
        int[] count = {-1};
        new MessageNumRequest(activity, new ProgressCallback() {
            @Override
            public void onMessageCountLoaded(int unread) {
                count[0] = unread;
            }

            @Override
            public void onMessageCountFailure(String errMsg) {
            }
        }).loadMessageNum();
        waitFor(() -> count[0] >= 0);
        return count[0];
    }

    @Test
    public void listsPagesAndOpeningAMessageMarksItRead() {
        logIn(PHONE);
        for (int i = 1; i <= 12; i++) {
            server.addMessage(PHONE, "title" + i, "content" + i);
        }
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        XRecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> activity.messages.size() >= 10);
        list.scrollBy(0, 10000); // a scroll to the end
        // All twelve messages must load and the end toast must show.
        waitFor(() -> activity.messages.size() == 12 && "没有更多了....".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, unreadCount(activity));

        list.scrollBy(0, -10000); // back to the top
        // The list is newest first, so the row at position 0 holds the last message added.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("title12", ((TextView) row.itemView.findViewById(R.id.my_message_item_title)).getText().toString());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.my_message_item_unread_dot).getVisibility());
        row.itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("content12", ((TextView) shown.findViewById(R.id.content_text)).getText().toString());
        // The count is asked again until it drops, because marking a message read happens after
        // the detail screen opens.
        waitFor(() -> unreadCount(activity) == 11);

        // a finger pulls the list down from its top: the first page comes again, newest first
        server.addMessage(PHONE, "title13", "content13");
        drag(list, 100, 10, 100, 200, 1);
        // The size returns to 10 because the refresh replaces the list with the first page, whose
        // first entry is the new message.
        waitFor(() -> activity.messages.size() == 10 && "title13".equals(activity.messages.get(0).getTitle()));
        // the refresh turned load-more on again: the rest comes with a scroll to the end
        list.scrollBy(0, 10000);
        waitFor(() -> activity.messages.size() == 13);
    }

    @Test
    public void aPageThatFailedComesWithTheNextScroll() throws Exception {
        logIn(PHONE);
        for (int i = 1; i <= 12; i++) {
            server.addMessage(PHONE, "title" + i, "content" + i);
        }
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        XRecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> activity.messages.size() == 10);
        // The helper scrolls through one failed load; the missed page then arrives with a later
        // scroll.
        scrollToTheEndThroughAFailure(list);
        waitFor(() -> activity.messages.size() == 12);
        // With newest first, the first page holds title12 down to title3, so index 10 is title2
        // and index 11 is title1.
        assertEquals("title2", activity.messages.get(10).getTitle());
    }
}
