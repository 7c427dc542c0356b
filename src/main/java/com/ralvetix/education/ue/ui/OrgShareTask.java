package com.ralvetix.education.ue.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ralvetix.education.R;
import com.ralvetix.education.util.AppUtils;
import com.squareup.picasso.Picasso;

/**
 * 加载机构logo并分享机构详情
 */
class OrgShareTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Reads orgDetail, shareUrl, shareType and wxShare from this activity when sharing.
     */
    final OrgDetailActivity activity;

    OrgShareTask(OrgDetailActivity activity) {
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
            icon = Picasso.with(activity.getApplicationContext()).load(url).resize(120, 120).centerInside().error(R.drawable.default_org).get();
        } catch (Exception e) {
            // On any exception the bundled share icon is used instead.
            icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_icon);
        }
        return icon;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        activity.hideLoading();
        // For example, organ "A" with categories ["x","y"] gives "A-x y".
        String title = activity.orgDetail.getName() + "-" + AppUtils.joinList(activity.orgDetail.getCurriculum_type_name(), " ");
        String content = activity.getResources().getString(R.string.share_name);
        AppUtils.logInfo("share org url::::" + activity.shareUrl);
        activity.wxShare.share(activity.shareType, activity.getApplicationContext(), activity.shareUrl, title, content, result);
    }
}
