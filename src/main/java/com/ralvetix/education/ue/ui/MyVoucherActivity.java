/*
 * Shows vouchers in two swipeable tabs. initView creates two VoucherFragment instances, which
 * differ only in their "type" argument (0 and 1). It puts them in fragments in the same order as
 * tabTitles, and then builds MyVoucherPagerAdapter with this activity. The ViewPager gets the
 * adapter before the tab strip is linked to it.
 */
package com.ralvetix.education.ue.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralvetix.education.R;
import com.ralvetix.education.ue.fragment.VoucherFragment;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//我的兑换券
@ContentView(R.layout.my_voucher_layout)
public class MyVoucherActivity extends BaseActivity {
    @ViewInject(R.id.tabLayout)
    SlidingTabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Both tabs use the same fragment class; the "type" argument tells them apart.
     */
    VoucherFragment unusedFragment, usedFragment;

    /**
     * Public, and filled in the same order as fragments: index 0 is unused and index 1 is used.
     */
    public String[] tabTitles;

    private MyVoucherPagerAdapter pagerAdapter;

    public ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    public void initView() {

        TitleBarHelper.setTitle(this, "我的兑换券");
        tabTitles = new String[]{"未使用", "已使用"};
        unusedFragment = new VoucherFragment();
        usedFragment = new VoucherFragment();

        Bundle bundle = new Bundle();
        // Type 0 goes to the unused tab, and the used tab below gets type 1.
        bundle.putInt("type", 0);
        unusedFragment.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        usedFragment.setArguments(bundle1);

        fragments.add(unusedFragment);
        fragments.add(usedFragment);

        pagerAdapter = new MyVoucherPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 2, neither of the two pages is destroyed when the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(2);
        // Linked after setAdapter, so the tab strip can read the pager's pages.
        tabLayout.setViewPager(viewPager);
    }
}
