/*
 * Checks the mall goods list: opening a category from MallFragment, sorting by price, filtering
 * through the condition screen, and paging with failed and successful loads. Screens are chained
 * as the app chains them: the intent a click starts builds the next activity, and a for-result
 * screen's result code and intent are fed back to the list. The network is switched off and on
 * around swipes to make single page loads fail, and waitForFailures waits for that count of
 * failures before the test goes on. names reads the titles of the rows currently laid out.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.ue.fragment.MallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MallListActivityTest extends ServerTestBase {

    @Test
    public void aCategoryListsItsGoodsSortedByPrice() {
        // MallFragment is hosted in a plain FragmentActivity and added with commitNow, so its
        // rootView exists on the very next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MallFragment mall = new MallFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
        XRecyclerView types = mall.rootView.findViewById(R.id.type_list);
        // The seed holds three category rows; the first one is opened.
        waitFor(() -> types.getAdapter() != null && types.getChildCount() == 3);
        types.getChildAt(0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MallListActivity.class.getName(), next.getComponent().getClassName());

        MallListActivity list = Robolectric.buildActivity(MallListActivity.class, next).setup().get();
        XRecyclerView goods = list.findViewById(R.id.recycler_view);
        waitFor(() -> goods.getChildCount() == 3);
        // This is the order as served; sorting by price reverses it for these three goods.
        assertEquals(List.of("英文绘本", "儿童绘画套装", "智能学习机"), names(goods));

        list.findViewById(R.id.price_sort_text).performClick();
        // The wait also checks the first name, because the count is already three while the old
        // rows are still shown.
        waitFor(() -> goods.getChildCount() == 3 && names(goods).get(0).equals("智能学习机"));
        assertEquals(List.of("智能学习机", "儿童绘画套装", "英文绘本"), names(goods));
    }

    @Test
    public void buyableOnlyFromTheConditionScreenDropsGoodsOutOfStock() {
        // These are the same extras a category click sends: name, id, type and position.
        Intent start = new Intent().putExtra("mname", "学习用品").putExtra("mid", 1).putExtra("type", 0).putExtra("position", 0);
        MallListActivity list = Robolectric.buildActivity(MallListActivity.class, start).setup().get();
        XRecyclerView goods = list.findViewById(R.id.recycler_view);
        waitFor(() -> goods.getChildCount() == 3);
        list.findViewById(R.id.layout_category).performClick();
        // The category layout opens the condition screen for a result.
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();

        MallConditionActivity condition = Robolectric.buildActivity(MallConditionActivity.class, asked.intent).setup().get();
        LabelsView labels = condition.findViewById(R.id.spinner);
        // The three labels must arrive from the server before the switch is set.
        waitFor(() -> labels.getChildCount() == 3);
        ((Switch) condition.findViewById(R.id.sp_is_fs)).setChecked(true);
        // The back button finishes the condition screen, leaving a result that carries the switch
        // state.
        condition.findViewById(R.id.btn_back).performClick();
        assertTrue(condition.isFinishing());

        // Delivering the result makes the list reload with the filter; one of the three goods is
        // out of stock, which leaves two.
        shadowOf(list).receiveResult(asked.intent, shadowOf(condition).getResultCode(), shadowOf(condition).getResultIntent());
        waitFor(() -> goods.getChildCount() == 2);
        assertEquals(List.of("英文绘本", "儿童绘画套装"), names(goods));
    }

    @Test
    public void aFailedPageComesWithTheNextSwipeAndANewSortPagesAgain() throws Exception {
        Intent start = new Intent().putExtra("mname", "学习用品").putExtra("mid", 1).putExtra("type", 0).putExtra("position", 0);
        MallListActivity list = Robolectric.buildActivity(MallListActivity.class, start).setup().get();
        XRecyclerView goods = list.findViewById(R.id.recycler_view);
        waitFor(() -> goods.getChildCount() == 3);
        networkDown();
        // The drag runs from (100,300) to (100,10) in 5 steps, a swipe up that asks for the next
        // page.
        drag(goods, 100, 300, 100, 10, 5); // a swipe up at the end of the list
        // Exactly one load must fail before the network comes back.
        waitForFailures(1);
        networkUp();
        drag(goods, 100, 300, 100, 10, 5);
        waitFor(() -> "没有更多了....".equals(ShadowToast.getTextOfLatestToast()));
        // The failed swipe did not move the page on: after the retried load, the page stands at 2.
        assertEquals(2, list.page);

        // paging ended; the other order starts over and pages again
        list.findViewById(R.id.price_sort_text).performClick();
        waitFor(() -> goods.getChildCount() == 3 && names(goods).get(0).equals("智能学习机"));
        // The toast is reset, so the wait below sees a new end-of-list toast and not the one left
        // from before the sort.
        ShadowToast.reset();
        drag(goods, 100, 300, 100, 10, 5);
        waitFor(() -> "没有更多了....".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPullAfterAFailedFirstLoadListsAndLeavesPagingFree() throws Exception {
        // The network is down before the activity is built, so its first load fails.
        networkDown();
        Intent start = new Intent().putExtra("mname", "学习用品").putExtra("mid", 1).putExtra("type", 0).putExtra("position", 0);
        MallListActivity list = Robolectric.buildActivity(MallListActivity.class, start).setup().get();
        XRecyclerView goods = list.findViewById(R.id.recycler_view);
        waitForFailures(1);
        networkUp();
        // A one-step drag downward from near the top, which is a pull to refresh.
        drag(goods, 100, 10, 100, 200, 1);
        waitFor(() -> goods.getChildCount() == 3);
        // After the refresh, paging works again: a swipe up reaches the end toast.
        drag(goods, 100, 300, 100, 10, 5);
        waitFor(() -> "没有更多了....".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.mall_sale_item_title)).getText().toString());
        }
        return names;
    }
}
