package com.ralvetix.education.ue.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ralvetix.education.R;
import com.ralvetix.education.util.AppUtils;
import com.squareup.picasso.Picasso;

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
        Bitmap icon;
        String url = uri[0];
        try {
            // Unescapes JSON-style slashes, e.g. "a\/b" becomes "a/b".
            if (url.contains("\\/")) {
                url = url.replace("\\/", "/");
            }
            // Loads synchronously (allowed off the main thread), scaled to fit within 120x120.
            icon = Picasso.with(activity.getApplicationContext()).load(url).resize(120, 120).centerInside().error(R.mipmap.share_default).get();
        } catch (Exception e) {
            // On any exception the bundled default image is used instead.
            icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_default);
        }
        return icon;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        activity.hideLoading();
        // For example, name "Pen" with total 30 gives "Pen-30金".
        String title = activity.productBean.getName() + "-" + activity.productBean.getTotal() + "金";
        String content = activity.getResources().getString(R.string.wx_share_desc);
        AppUtils.logInfo("share product url::::" + activity.shareUrl);
        activity.wxShare.share(activity.shareMode, activity.getApplicationContext(), activity.shareUrl, title, content, result);
    }
}
