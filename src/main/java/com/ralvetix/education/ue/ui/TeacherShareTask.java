/*
 * Shares a teacher's page to WeChat. A loading message is shown, the teacher photo is loaded off
 * the UI thread from the URL given to execute, and then the loading is hidden and the page is
 * sent. Its title comes from the teacher's name and courses, and the app name serves as the
 * description.
 */
package com.ralvetix.education.ue.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralvetix.education.R;
import com.ralvetix.education.util.AppUtils;

/**
 * 加载老师照片并分享老师详情
 */
class TeacherShareTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Reads detail, shareUrl, shareType and wxShare from this activity when sharing.
     */
    final TeacherDetailActivity activity;

    TeacherShareTask(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoading(true, "正在获取分享数据，请稍后...");
    }

    @Override
    protected Bitmap doInBackground(String... uri) {
        // Reads only uri[0], so execute must be given a URL; the same placeholder id is passed for
        // both resource arguments.
        return AppUtils.loadShareIcon(activity, uri[0], R.mipmap.default_teacher, R.mipmap.default_teacher);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        activity.hideLoading();
        // For example, teacher "A" with courses ["x","y"] gives "A-x y".
        String title = activity.detail.getName() + "-" + AppUtils.joinList(activity.detail.getCurriculum_type(), " ");
        String description = activity.getResources().getString(R.string.app_name);
        AppUtils.logInfo("share teacher url::::" + activity.shareUrl);
        // Calls shareWebPage directly, which share also forwards to; shareType becomes the scene,
        // and a null or recycled bitmap is sent without a thumbnail.
        activity.wxShare.shareWebPage(activity.shareType, activity.getApplicationContext(), activity.shareUrl, title, description, result);
    }
}
