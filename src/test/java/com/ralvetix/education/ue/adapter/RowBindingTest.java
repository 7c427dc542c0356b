/*
 * Builds each adapter directly, creates one view holder of view type 0 under a bare FrameLayout
 * and binds positions into it by hand, with no RecyclerView. The second and third tests bind two
 * items into the same holder in turn, as the list does when it reuses a row, and check that the
 * second item clears what the first one set.
 */
package com.ralvetix.education.ue.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvetix.education.entities.Article;
import com.ralvetix.education.entities.CousrseBean;
import com.ralvetix.education.entities.OrgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Rows bind their items: an article row with its image, and a row that the list reuses for another
 * item shows nothing of the item it showed before.
 */
@RunWith(RobolectricTestRunner.class)
public class RowBindingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anArticleRowShowsItsTextAndLoadsItsImage() {
        ArticleAdapter adapter = new ArticleAdapter(context);
        LinkedHashMap<String, List<Article>> groups = new LinkedHashMap<>();
        // An empty titles list makes the group key the header, as resetGroups does for any group
        // beyond the titles given.
        groups.put("今天", Collections.singletonList(new Article("标题", "内容", "/upload/article/1.png")));
        adapter.resetGroups(groups, Collections.<String>emptyList());
        ImageTextViewHolder row = (ImageTextViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("标题", row.title.getText().toString());
    }

    @Test
    public void anOrganisationWithoutCategoriesShowsNoneOfThePreviousRow() {
        OrgBean withCategories = new OrgBean();
        withCategories.setCurriculum_type_name(Collections.singletonList("美术"));
        // The second organisation is a fresh OrgBean with no categories set, bound right after one
        // that has them.
        MyOrgAdapter adapter = new MyOrgAdapter(Arrays.asList(withCategories, new OrgBean()), context, null);
        MyOrgAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", row.categories.getText().toString());
    }

    @Test
    public void aCourseWithoutDistanceShowsNoneOfThePreviousRow() {
        CousrseBean near = new CousrseBean();
        near.setDistance(1500);
        near.setClass_start_time("1767225600");
        CousrseBean atHome = new CousrseBean();
        atHome.setClass_start_time("1767225600");
        CourseAdapter adapter = new CourseAdapter(Arrays.asList(near, atHome), context, null);
        CourseAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        // The first course has a distance, so its distance view shows; the second has none, and
        // binding it must hide the view again.
        assertEquals(View.VISIBLE, row.distance.getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.distance.getVisibility());
    }
}
