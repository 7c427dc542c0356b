/*
 * Builds a three-tab pager of coupon lists (unused, used and expired), each a CouponListFragment
 * whose int type argument is 1, 2 or 3 in tab order. The public titles and fragments lists are
 * filled in the same order before MyCouponPagerAdapter is built with this activity, and the tab
 * strip is bound to the pager last.
 */
package com.ralvetix.education.ue.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralvetix.education.R;
import com.ralvetix.education.ue.fragment.CouponListFragment;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_coupon)
public class MyCouponActivity extends BaseActivity {

    public MyCouponActivity() {
    }

    public String[] titles;

    @ViewInject(R.id.couponTabLayout)
    SlidingTabLayout tabLayout;

    @ViewInject(R.id.couponViewPager)
    ViewPager viewPager;

    public ArrayList<Fragment> fragments = new ArrayList<>();
    private MyCouponPagerAdapter pagerAdapter;

    CouponListFragment unusedFragment;
    CouponListFragment usedFragment;
    CouponListFragment expiredFragment;

    @Override
    public void initView() {

        TitleBarHelper.setTitle(this, "我的优惠券");

        titles = new String[]{"未使用", "已使用", "已过期"};

        unusedFragment = new CouponListFragment();
        usedFragment = new CouponListFragment();
        expiredFragment = new CouponListFragment();

        Bundle bundle1 = new Bundle();
        // Type numbers follow the titles: 1 unused, 2 used, 3 expired.
        bundle1.putInt("type", 1);
        unusedFragment.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        usedFragment.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        expiredFragment.setArguments(bundle3);

        fragments.add(unusedFragment);
        fragments.add(usedFragment);
        fragments.add(expiredFragment);

        pagerAdapter = new MyCouponPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages and a limit of 2, all three fragments stay alive whichever tab is
        // selected.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

}
