/*
 * Hosts two tabbed pages of purchased and starred courses. Each page is a CourseTableFragment that
 * learns its kind from a type argument of buy or star. The public titles and fragments fields are
 * filled before the pager adapter is built with this activity, and the tab strip is bound last.
 * The back button finishes the activity.
 */
package com.ralvetix.education.ue.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralvetix.education.R;
import com.ralvetix.education.ue.fragment.CourseTableFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_table)
public class CourseTableActivity extends BaseActivity {


    @ViewInject(R.id.back_button)
    ImageView backButton;

    @ViewInject(R.id.tablayout)
    SlidingTabLayout tabLayout;

    @ViewInject(R.id.view_pager)
    ViewPager viewPager;

    public String[] titles;

    public ArrayList<Fragment> fragments = new ArrayList<>();

    CourseTableFragment buyFragment;
    CourseTableFragment starFragment;

    private CourseTablePagerAdapter pagerAdapter;

    @Override
    public void initView() {
        titles = new String[]{"已购课程", "已收藏课程"};

        buyFragment = new CourseTableFragment();
        starFragment = new CourseTableFragment();
        // Arguments are set before the fragments reach the pager, so each fragment can read its
        // type from its first lifecycle call.
        Bundle b1 = new Bundle();
        b1.putString("type", "buy");
        buyFragment.setArguments(b1);
        Bundle b2 = new Bundle();
        b2.putString("type", "star");
        starFragment.setArguments(b2);

        fragments.add(buyFragment);
        fragments.add(starFragment);

        pagerAdapter = new CourseTablePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        // This must follow setAdapter, since the tab layout builds its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
             }
        });
    }


}
