/*
 * Builds a three-tab pager of the user's favourites: courses, organisations and teachers, each its
 * own fragment class with no arguments. The public titles and fragments lists are filled before
 * MyStarPagerAdapter is built with this activity, and the tab strip is bound last.
 */
package com.ralvetix.education.ue.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralvetix.education.R;
import com.ralvetix.education.ue.fragment.MyCourseFragment;
import com.ralvetix.education.ue.fragment.OrgListFragment;
import com.ralvetix.education.ue.fragment.TeacherListFragment;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_star)
public class MyStarActivity extends BaseActivity {
    public MyStarActivity() {
    }

    public String[] titles;

    @ViewInject(R.id.starTabLayout)
    SlidingTabLayout tabLayout;

    @ViewInject(R.id.starViewPager)
    ViewPager viewPager;

    public ArrayList<Fragment> fragments = new ArrayList<>();
    private MyStarPagerAdapter pagerAdapter;

    TeacherListFragment teacherFragment;
    OrgListFragment orgFragment;
    MyCourseFragment courseFragment;

    @Override
    public void initView() {

        TitleBarHelper.setTitle(this, "我的收藏");

        // Titles follow the order in which fragments are added below (course, organisation,
        // teacher), not the order in which they are created.
        titles = new String[]{"课程", "机构", "老师"};

        teacherFragment = new TeacherListFragment();
        orgFragment = new OrgListFragment();
        courseFragment = new MyCourseFragment();

        fragments.add(courseFragment);
        fragments.add(orgFragment);
        fragments.add(teacherFragment);

        pagerAdapter = new MyStarPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages and a limit of 2, all favourites lists stay alive whichever tab is
        // selected.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

}
