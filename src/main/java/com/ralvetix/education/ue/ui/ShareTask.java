/*
 * Shares a course in three steps. onPreExecute shows a loading message, doInBackground fetches the
 * share icon off the main thread, and onPostExecute passes the icon to shareBitmap. shareBitmap
 * builds the share text and calls the activity's wxShare. All data comes from the
 * CourseDetailActivity passed in.
 */
package com.ralvetix.education.ue.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ralvetix.education.R;
import com.ralvetix.education.util.AppUtils;
import com.squareup.picasso.Picasso;

/**
 * 加载分享图标并发起分享
 */
class ShareTask extends AsyncTask<String, Void, Bitmap> {
    final CourseDetailActivity activity;

    ShareTask(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoading(true, "正在获取分享数据，请稍后...");
    }

    @Override
    protected Bitmap doInBackground(String... uri) {
        return loadShareBitmap(uri);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        shareBitmap(bitmap);
    }

    protected Bitmap loadShareBitmap(String... uri) {
        Bitmap icon;
        // Only the first argument is read, so execute must be given at least one string.
        String url = uri[0];
        try {
            if (url.contains("\\/")) {
                url = url.replace("\\/", "/");
            }
            // Picasso's get() blocks, which is why this runs in doInBackground. The image is
            // scaled to fit within 120x120.
            icon = Picasso.with(activity.getApplicationContext()).load(url).resize(120,120).centerInside().error(R.drawable.default_lesson).get();
        } catch (Exception e) {
            // Any exception, including one from a null URL, falls back to the bundled default_org
            // image.
            icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_org);
        }
        return icon;
    }

    protected void shareBitmap(Bitmap result) {
        super.onPostExecute(result);
        activity.hideLoading();
        // E.g. organ "A", price 99 and course "B" give the title "A-99元享B".
        String title = activity.detail.getOrgan_name() + "-" + activity.detail.getPrice() + "元享" + activity.detail.getCurriculum_name();
        String content = activity.getResources().getString(R.string.weixin_share_content);
        AppUtils.logInfo("share org url::::"+activity.shareUrl);
        activity.wxShare.share(activity.shareType, activity.getApplicationContext(), activity.shareUrl, title, content, result);
    }
}
