/*
 * Handles taps on coupon rows. A tap opens the QR dialog for that row only when the fragment lists
 * coupons of type 1; for other types taps do nothing.
 */
package com.ralvetix.education.ue.fragment;

import android.view.View;

import com.ralvetix.education.listener.ItemClickCallback;

class CouponItemClickListener implements ItemClickCallback {
    final CouponListFragment fragment;

    CouponItemClickListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (fragment.couponType == 1) {
            fragment.showQrDialog(pos);
        }
    }
}
