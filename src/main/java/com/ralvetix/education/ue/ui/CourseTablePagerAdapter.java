/*
 * Feeds a ViewPager from CourseTableActivity's state. The page count, the titles and the pages are
 * all read from that activity's fragments list and titles array on each call.
 */
package com.ralvetix.education.ue.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class CourseTablePagerAdapter extends FragmentPagerAdapter {

    final CourseTableActivity activity;

    public CourseTablePagerAdapter(CourseTableActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every fragment index, because getCount is based on fragments
        // alone.
        return activity.titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the activity's existing fragment for this position instead of building a new
        // one.
        return activity.fragments.get(position);
    }
}
