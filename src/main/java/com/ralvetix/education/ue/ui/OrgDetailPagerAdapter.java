/*
 * Feeds the organisation detail pager by reading the owning activity live. The page count, titles
 * and fragments all come from its lists, so the activity fills fragments and tabTitles before
 * attaching this adapter and keeps them in step afterwards.
 */
package com.ralvetix.education.ue.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 机构详情，选项卡适配器
 */
class OrgDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Pages come from activity.fragments and titles from activity.tabTitles. tabTitles needs at least
     * fragments.size() entries.
     */
    final OrgDetailActivity activity;

    public OrgDetailPagerAdapter(OrgDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager holds no fragment for the position
        // yet, so returning the stored instance is enough.
        return activity.fragments.get(position);
    }
}
