/*
 * Hosts four LessonOrderFragment tabs in a ViewPager tied to a SlidingTabLayout. It also holds
 * what those fragments share: the coordinates, references to the paid tab and the review tab, and
 * a confirm dialog.
 */
package com.ralvetix.education.ue.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralvetix.education.R;
import com.ralvetix.education.ue.fragment.LessonOrderFragment;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Course orders in four LessonOrderFragment tabs, int argument "type" 1..4: not paid, paid and
 * waiting for class, to review, done. With boolean extra "is_order" (after a payment) it opens on
 * the paid tab.
 */
@ContentView(R.layout.activity_lesson_order)
public class LessonOrderActivity extends BaseActivity {

    @ViewInject(R.id.tabLayout)
    public SlidingTabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    public String[] titles;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Sent as lat and lng with every order page. No location source: 0.
     */
    public double lat = 0;
    public double lng = 0;
    /**
     * Tab 1 (type 2), refreshed after a payment; tab 3 (type 4), refreshed after a review.
     */
    public LessonOrderFragment paidFragment;
    public LessonOrderFragment evaluatedFragment;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "我的课程");

        titles = new String[]{"待付款", "待上课", "待评价", "已完成"};
        // type runs 1..4, so fragments.get(i) carries type i + 1 and titles[i] is its label.
        for (int type = 1; type <= titles.length; type++) {
            LessonOrderFragment fragment = new LessonOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Following the loop, index 1 is type 2 and index 3 is type 4.
        paidFragment = (LessonOrderFragment) fragments.get(1);
        evaluatedFragment = (LessonOrderFragment) fragments.get(3);

        // The pager adapter is handed this activity after fragments and titles are filled.
        viewPager.setAdapter(new LessonOrderPagerAdapter(this, getSupportFragmentManager()));
        // All four pages stay alive, so the fragments can refresh one another.
        viewPager.setOffscreenPageLimit(titles.length);
        tabLayout.setViewPager(viewPager);
        if (getIntent().getBooleanExtra("is_order", false)) {
            // Index 1 is the type 2 tab, the one paidFragment refers to.
            tabLayout.setCurrentTab(1);
        }
    }

    /**
     * Asks before cancelling or paying an order; the listener runs on "确定".
     */
    public void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Cancel has no listener and only dismisses the dialog, so nothing the caller passes runs
        // on it.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }
}
