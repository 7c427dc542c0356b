/*
 * Checks the organisation list in three steps: it loads, OrgActivityTest narrows it through
 * OrgConditionActivity, and a row tap opens one organisation. A second test checks a name search
 * passed in through the Intent. The two static helpers are also used by OrgDetailActivityTest.
 * count reads the adapter's item count, which is known before layout, and rows lays the list out
 * so its child views exist, then returns their text.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrgActivityTest extends ServerTestBase {

    /**
     * RecyclerView creates no child views until it is measured and laid out, so the list is forced
     * to 480 by 4000 pixels. The tall height lets every row of a short list be bound, but rows
     * past 4000 pixels would not be returned.
     */
    static List<String> rows(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows that lack the given view are skipped instead of causing a failure.
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    static int count(RecyclerView list) {
        // Returns 0 while no adapter is set, so waitFor can poll this helper from the moment the
        // activity is built.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void listShowsTheOrganisationsAndTheFilterNarrowsIt() {
        OrgActivity orgs = Robolectric.buildActivity(OrgActivity.class).setup().get();
        RecyclerView list = orgs.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 3);
        assertEquals(3, rows(list, R.id.orgName).size());

        tap(orgs.findViewById(R.id.title_button));
        Intent filter = shadowOf(orgs).getNextStartedActivity();
        assertEquals(OrgConditionActivity.class.getName(), filter.getComponent().getClassName());
        OrgConditionActivity condition = Robolectric.buildActivity(OrgConditionActivity.class, filter).setup().get();
        ((ViewGroup) condition.findViewById(R.id.organ_feed_categories)).getChildAt(0).performClick(); // 崇川区
        // The top button sets the chosen condition as the activity result. That result is passed
        // back to orgs by hand, because separately built activities do not deliver results to each
        // other here.
        condition.findViewById(R.id.top).performClick();
        shadowOf(orgs).receiveResult(filter, shadowOf(condition).getResultCode(), shadowOf(condition).getResultIntent());
        // The filter by the first category cuts the three organisations down to one.
        waitFor(() -> count(list) == 1);
        assertEquals("[星光艺术培训中心]", rows(list, R.id.orgName).toString());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(orgs).getNextStartedActivity();
        assertEquals(OrgDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row click passes the organisation id as the orgid extra, the same extra that
        // OrgDetailActivity is built with below.
        assertEquals(1, detail.getIntExtra("orgid", 0));
    }

    @Test
    public void searchShowsTheMatchingOrganisations() {
        // The search_name extra, as SearchActivity sends it, makes the list load only
        // organisations whose names match.
        Intent intent = new Intent().putExtra("search_name", "语言");
        OrgActivity orgs = Robolectric.buildActivity(OrgActivity.class, intent).setup().get();
        RecyclerView list = orgs.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 1);
        assertEquals("[启航语言学校]", rows(list, R.id.orgName).toString());
    }
}
