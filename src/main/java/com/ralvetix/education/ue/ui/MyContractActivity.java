/*
 * Sets up a two-tab pager of contract lists, pending review and completed, with each tab a
 * ContractListFragment told its kind through a type string in its arguments. Titles and fragments
 * are public and are filled in matching order before MyContractPagerAdapter is built with this
 * activity.
 */
package com.ralvetix.education.ue.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralvetix.education.R;
import com.ralvetix.education.ue.fragment.ContractListFragment;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_contract)
public class MyContractActivity extends BaseActivity {
    public MyContractActivity() {
    }

    public String[] titles;

    @ViewInject(R.id.tabLayout)
    SlidingTabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    public ArrayList<Fragment> fragments = new ArrayList<>();
    private MyContractPagerAdapter pagerAdapter;

    ContractListFragment notDoneFragment;
    ContractListFragment doneFragment;

    @Override
    public void initView() {

        TitleBarHelper.setTitle(this, "我的合同");

        titles = new String[]{"待审核", "已完成"};

        notDoneFragment = new ContractListFragment();
        doneFragment = new ContractListFragment();

        Bundle bundle1 = new Bundle();
        // The fragments receive the strings notdone and done; titles[0] pairs with notDoneFragment
        // and titles[1] with doneFragment.
        bundle1.putString("type", "notdone");
        notDoneFragment.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "done");
        doneFragment.setArguments(bundle2);

        fragments.add(notDoneFragment);
        fragments.add(doneFragment);

        pagerAdapter = new MyContractPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        // The tab strip is bound last, after the pager has its adapter.
        tabLayout.setViewPager(viewPager);
    }

}
