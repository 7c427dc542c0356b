/*
 * Shares a product to WeChat in three steps. A loading message is shown, the product picture is
 * loaded in the background from the URL given to execute, and then the loading is hidden and a
 * title made of the product name and its total in 金 is sent with that picture through the
 * activity's WXShare.
 */
package com.ralvetix.education.ue.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralvetix.education.R;
import com.ralvetix.education.util.AppUtils;

/**
 * 加载商品图片并分享商品详情
 */
class ProductShareTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Reads productBean, shareUrl, shareMode and wxShare from this activity when sharing.
     */
    final ProductDetailActivity activity;

    ProductShareTask(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoading(true, "正在获取分享数据，请稍后...");
    }

    @Override
    protected Bitmap doInBackground(String... uri) {
        // Only uri[0] is read, so execute needs at least one URL; the same resource id is given
        // twice to AppUtils.loadShareIcon.
        return AppUtils.loadShareIcon(activity, uri[0], R.mipmap.share_default, R.mipmap.share_default);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        activity.hideLoading();
        // For example, name "Pen" with total 30 gives "Pen-30金".
        String title = activity.productBean.getName() + "-" + activity.productBean.getTotal() + "金";
        String content = activity.getResources().getString(R.string.wx_share_desc);
        AppUtils.logInfo("share product url::::" + activity.shareUrl);
        // shareMode is passed through as the WeChat scene (0 chat, 1 Moments); a null or recycled
        // result just leaves the thumbnail out.
        activity.wxShare.share(activity.shareMode, activity.getApplicationContext(), activity.shareUrl, title, content, result);
    }
}
