/*
 * Builds the order screen in initView. One TryLessonFragment is created per tab title, and the
 * type-2 and type-4 fragments are kept in public fields so other code can refresh them. The
 * fragments are wired into the ViewPager through an inline adapter, and the sliding tab strip is
 * bound to that pager. showConfirmDialog is the shared yes/no prompt used before order actions.
 */
package com.ralvetix.education.ue.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralvetix.education.R;
import com.ralvetix.education.ue.fragment.TryLessonFragment;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Trial-lesson orders in four TryLessonFragment tabs, int argument "type" 1..4: not paid, paid and
 * waiting for class, to review, done. With boolean extra "is_order" (after a payment) it opens on
 * the paid tab.
 */
@ContentView(R.layout.activity_try_lesson_order)
public class TryLessonOrderActivity extends BaseActivity {

    @ViewInject(R.id.tabLayout)
    public SlidingTabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The titles array decides both how many fragments exist and their type numbers: tab index i
     * gets type i + 1.
     */
    String[] titles;
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Sent as lat and lng with every order page. No location source: 0.
     */
    public double lat = 0;
    public double lng = 0;
    /**
     * Tab 1 (type 2), refreshed after a payment; tab 3 (type 4), refreshed after a review.
     */
    public TryLessonFragment secondTabFragment;
    public TryLessonFragment fourthTabFragment;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "试听课");

        titles = new String[]{"待付款", "待上课", "待评价", "已完成"};
        // type starts at 1 and runs to titles.length (four), so index 0 holds type 1 and index 3
        // holds type 4.
        for (int type = 1; type <= titles.length; type++) {
            TryLessonFragment fragment = new TryLessonFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // These casts depend on the order built by the loop just above; changing the titles or the
        // loop moves which fragment each field points at.
        secondTabFragment = (TryLessonFragment) fragments.get(1);
        fourthTabFragment = (TryLessonFragment) fragments.get(3);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // All four pages stay alive, so the fragments can refresh one another.
        viewPager.setOffscreenPageLimit(titles.length);
        // The adapter is set before binding the tab strip, which takes its tab titles from the
        // pager's adapter.
        tabLayout.setViewPager(viewPager);
        if (getIntent().getBooleanExtra("is_order", false)) {
            // Tab index 1 is the 待上课 list, type 2; without the extra the pager stays on index 0.
            tabLayout.setCurrentTab(1);
        }
    }

    /**
     * Asks before cancelling or paying an order; the listener runs on "确定".
     */
    public void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // The negative button has no listener, so 取消 only closes the dialog; the dialog is shown
        // in the context passed in, not necessarily this activity.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }
}
