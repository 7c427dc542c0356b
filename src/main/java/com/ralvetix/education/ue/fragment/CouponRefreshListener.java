/*
 * Turns the list's pull-to-refresh and load-more gestures into coupon loads. It sets the
 * fragment's loadState first so the response finishes the right indicator, and load-more raises
 * page by one before requesting.
 */
package com.ralvetix.education.ue.fragment;

import android.util.Log;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.util.AppConstants;

class CouponRefreshListener implements XRecyclerView.LoadingListener {
    final CouponListFragment fragment;

    CouponRefreshListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        Log.i("tag", "refresh!!!!!!!!!!!!!");
        fragment.loadState = AppConstants.listModeRefresh;
        fragment.refresh();
    }

    @Override
    public void onLoadMore() {
        fragment.loadState = AppConstants.listModeLoadMore;
        fragment.page = fragment.page + 1;
        fragment.requestCoupons();
    }
}
