/*
 * Builds a two-tab pager of product orders, awaiting shipment and completed, each a
 * ProductOrderFragment given an int type of 1 or 2 in tab order. It reuses the contract screen's
 * layout, whose tabLayout and viewPager ids it binds, and fills the public titles and fragments
 * lists before building MyProductPagerAdapter with this activity.
 */
package com.ralvetix.education.ue.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralvetix.education.R;
import com.ralvetix.education.ue.fragment.ProductOrderFragment;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_contract)
public class MyProductActivity extends BaseActivity {
    public MyProductActivity() {
    }

    public String[] titles;

    @ViewInject(R.id.tabLayout)
    SlidingTabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    public ArrayList<Fragment> fragments = new ArrayList<>();
    private MyProductPagerAdapter pagerAdapter;

    ProductOrderFragment pendingFragment;
    ProductOrderFragment doneFragment;

    @Override
    public void initView() {

        TitleBarHelper.setTitle(this, "商品订单");

        titles = new String[]{"待发货", "已完成"};

        pendingFragment = new ProductOrderFragment();
        doneFragment = new ProductOrderFragment();

        Bundle bundle1 = new Bundle();
        // Type 1 pairs with the first title, awaiting shipment; type 2 pairs with completed.
        bundle1.putInt("type", 1);
        pendingFragment.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        doneFragment.setArguments(bundle2);

        fragments.add(pendingFragment);
        fragments.add(doneFragment);

        pagerAdapter = new MyProductPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both order lists alive across tab switches.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

}
