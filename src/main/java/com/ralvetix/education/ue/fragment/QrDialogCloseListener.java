/*
 * Closes the QR dialog through the fragment's qrDialog field, which holds the one most recently
 * shown.
 */
package com.ralvetix.education.ue.fragment;

import android.view.View;

class QrDialogCloseListener implements View.OnClickListener {
    final CouponListFragment fragment;

    QrDialogCloseListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.qrDialog.dismiss();
    }
}
