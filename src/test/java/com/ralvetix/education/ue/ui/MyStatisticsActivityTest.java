package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyStatisticsActivityTest extends ServerTestBase {

    static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void referredMemberShowsInTheDetailsWithTheRightTotals() {
        logIn("13800000005");
        server.setUserType("13800000005", 3);
        server.addReferral("13800000005", "13900000001", 300, 30);
        server.addReferral("13800000005", "13900000001", 200, 20);

        MyStatisticsActivity summary = Robolectric.buildActivity(MyStatisticsActivity.class).setup().get();
        waitFor(() -> summary.totalNumView.getText().length() > 0);
        assertEquals("1", summary.totalNumView.getText().toString());
        assertEquals("500元", summary.totalSaleView.getText().toString());
        assertEquals("50元", summary.totalRebateView.getText().toString());
        summary.detailButton.performClick();

        MyStatisticsDetailActivity details = Robolectric.buildActivity(MyStatisticsDetailActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        waitFor(() -> details.items.size() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals("1", details.totalCountView.getText().toString());
        RecyclerView.ViewHolder row = details.recyclerView.findViewHolderForAdapterPosition(
                1 /* the summary header */);
        assertEquals("500", text(row.itemView, R.id.totalSales));
        assertEquals("2", text(row.itemView, R.id.totalCount));
        assertEquals("50", text(row.itemView, R.id.score));
    }
}
