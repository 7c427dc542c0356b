/*
 * Shares an organisation to WeChat in three steps. A loading message is shown on the UI thread,
 * the share icon is loaded off it from the URL given to execute, and then the loading is hidden
 * and a title built from the organisation's name and categories is sent with that bitmap to the
 * activity's WXShare.
 */
package com.ralvetix.education.ue.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralvetix.education.R;
import com.ralvetix.education.util.AppUtils;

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
        // Only the first argument is read, so execute must be given at least one URL; the two
        // resource ids are passed on to AppUtils.loadShareIcon as they are.
        return AppUtils.loadShareIcon(activity, uri[0], R.drawable.default_org, R.mipmap.share_icon);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        activity.hideLoading();
        // For example, organ "A" with categories ["x","y"] gives "A-x y".
        String title = activity.orgDetail.getName() + "-" + AppUtils.joinList(activity.orgDetail.getCurriculum_type_name(), " ");
        String content = activity.getResources().getString(R.string.share_name);
        AppUtils.logInfo("share org url::::" + activity.shareUrl);
        // The bitmap may be whatever loadShareIcon returned: WXShare sends the link without a
        // thumbnail when it is null or recycled, and shareType is used as the WeChat scene.
        activity.wxShare.share(activity.shareType, activity.getApplicationContext(), activity.shareUrl, title, content, result);
    }
}
