/*
 * Tests SearchActivity without the test server. A search opens CourseActivity or OrgActivity
 * depending on the type spinner and passes the term as search_name. Each accepted term is saved in
 * the SearchDb table, which a later SearchActivity shows as history until it is cleared. search
 * and history are the shared helpers. The class does not extend ServerTestBase, so it imports that
 * class's static tap instead.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.ralvetix.education.ServerTestBase.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.dbbean.SearchDb;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static void search(SearchActivity activity, String term) {
        EditText edit = activity.findViewById(R.id.edit_search);
        // The term is submitted as an Enter down and up pair, the way a hardware keyboard submits
        // the field.
        edit.setText(term);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static XRecyclerView history(SearchActivity activity) {
        XRecyclerView list = activity.findViewById(R.id.history_list);
        // Lays the history list out at 480 by 800, so its rows exist as child views before they
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void searchOpensResultsAndTheTermIsKeptUntilCleared() {
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(first, "钢琴");
        Intent results = shadowOf(first).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("钢琴", results.getStringExtra("search_name"));

        ((NiceSpinner) first.findViewById(R.id.search_type)).setSelectedIndex(1);
        search(first, "钢琴");
        results = shadowOf(first).getNextStartedActivity();
        assertEquals(OrgActivity.class.getName(), results.getComponent().getClassName());
        // The same term searched twice is stored once, so the history holds one row, not two.
        assertEquals(1, DataSupport.findAll(SearchDb.class).size());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        XRecyclerView list = history(again);
        // With one saved term, the clear button is visible.
        assertEquals(View.VISIBLE, again.findViewById(R.id.clear_search).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("钢琴", ((TextView) list.getChildAt(0).findViewById(R.id.searchName)).getText().toString());

        tap(again.findViewById(R.id.clear_search));
        // Clearing empties both the visible list and the table.
        assertEquals(0, history(again).getAdapter().getItemCount());
        assertEquals(0, DataSupport.findAll(SearchDb.class).size());
    }

    @Test
    public void anEmptyTermIsRefused() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A term of only spaces counts as empty: it shows a toast, starts no results screen and
        // saves nothing.
        search(activity, "   ");
        // Runs the main thread's pending work, so the toast has been shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入需要查询的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, DataSupport.findAll(SearchDb.class).size());
    }
}
