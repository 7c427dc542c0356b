/*
 * Tests CourseActivity's course list in two ways. In the first, MainActivity's category tab is
 * used: the trial entry and one server category each start a CourseActivity, and the test counts
 * that list's rows. In the second, the price filter screen narrows the list, and the test passes
 * the filter's result back by hand. Robolectric doesn't launch started activities, so each next
 * screen is built from the intent taken from the previous activity's shadow. Lists fill
 * asynchronously, so every count is read only after waitFor sees an adapter or the expected size.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest extends ServerTestBase {

    /**
     * Returns null until the activity's first reply sets an adapter, which is what the waitFor
     * calls poll for.
     */
    private static RecyclerView.Adapter<?> list(CourseActivity activity) {
        return ((XRecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static String rowTitle(CourseActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // Without a measure and a layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null. The 1080 by 1920 bounds leave room for
        // the first rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.txtV_title)).getText().toString();
    }

    @Test
    public void choosingACategoryListsItsCourses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getChildAt(1).performClick();
        ListView categories = main.findViewById(R.id.item_list);
        waitFor(() -> categories.getAdapter() != null);
        // 0 is the trial entry: the trial courses
        categories.performItemClick(null, 0, 0);
        CourseActivity trial = Robolectric.buildActivity(CourseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> list(trial) != null);
        // The trial screen is built from the intent MainActivity started, and its list holds two
        // courses.
        assertEquals(2, list(trial).getItemCount());

        // 2 is the server's second category (语言: 英语, 语文)
        categories.performItemClick(null, 2, 2);
        waitFor(() -> ((GridView) main.findViewById(R.id.cate_grid)).getAdapter() != null);
        GridView grid = main.findViewById(R.id.cate_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping the grid's first subcategory starts CourseActivity with that subcategory's id,
        // 21, in the "id" extra.
        grid.performItemClick(null, 0, 0);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(21, next.getIntExtra("id", 0));
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class, next).setup().get();
        waitFor(() -> list(courses) != null);
        assertEquals(1, list(courses).getItemCount());
        assertEquals("少儿英语口语", rowTitle(courses, 0));
    }

    @Test
    public void aPriceFilterNarrowsTheList() {
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class).setup().get();
        waitFor(() -> list(courses) != null);
        // Built without extras, the list holds four courses before any filter is applied.
        assertEquals(4, list(courses).getItemCount());

        tap(courses.findViewById(R.id.title_button));
        // The filter screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult and is reused when handing the result back.
        Intent filter = shadowOf(courses).getNextStartedActivityForResult().intent;
        CourseConditionActivity condition = Robolectric.buildActivity(CourseConditionActivity.class, filter).setup().get();
        View bar = condition.findViewById(R.id.price_seekbar);
        // a finger on the left thumb (at the bar's start) drags it to the middle: 50 of 0 to 100
        drag(bar, 0, bar.getHeight() / 2f, bar.getWidth() / 2f, bar.getHeight() / 2f, 2);
        condition.findViewById(R.id.clear_button).performClick();
        // The condition screen's result code and intent are delivered to CourseActivity as
        // onActivityResult would receive them, which is what makes the list reload with the price
        // range.
        shadowOf(courses).receiveResult(filter, shadowOf(condition).getResultCode(), shadowOf(condition).getResultIntent());
        waitFor(() -> list(courses).getItemCount() == 1);
        assertEquals("游泳初级班", rowTitle(courses, 0));

        // reopened with the filter in force, applying again keeps the price range
        tap(courses.findViewById(R.id.title_button));
        Intent again = shadowOf(courses).getNextStartedActivityForResult().intent;
        // The range travels as "min,max" text with one decimal, so a reopened filter screen starts
        // from the range already in force.
        assertEquals("50.0,100.0", again.getStringExtra("price"));
        CourseConditionActivity reopened = Robolectric.buildActivity(CourseConditionActivity.class, again).setup().get();
        reopened.findViewById(R.id.clear_button).performClick();
        assertEquals("50.0,100.0", shadowOf(reopened).getResultIntent().getStringExtra("price"));
    }
}
