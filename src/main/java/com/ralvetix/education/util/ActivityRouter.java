/*
 * Turns an ad's type and target fields into navigation. openTarget logs the request and switches
 * on the type, either starting a detail screen with the id as an int extra or handing the address
 * to openLink. openLink normalises the address and asks the system for a viewer.
 */
package com.ralvetix.education.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvetix.education.ue.ui.CourseDetailActivity;
import com.ralvetix.education.ue.ui.OrgDetailActivity;

/**
 * 广告点击跳转：按广告类型打开课程详情、机构详情或网页链接。
 */
public class ActivityRouter {

    /** 广告类型：课程 */
    public static final int TYPE_COURSE = 1;
    /** 广告类型：机构 */
    public static final int TYPE_ORGAN = 2;
    /** 广告类型：网页链接 */
    public static final int TYPE_LINK = 3;

    /**
     * Opens what an ad points at: type 1 the course curriculumId (CourseDetailActivity, extra
     * "cid"), type 2 the organisation organId (OrgDetailActivity, extra "orgid"), type 3 the web
     * page advUrl in the browser. An id of 0 or less, an empty link or any other type does nothing.
     */
    public static void openTarget(Activity activity, int type, int organId, int curriculumId, String advUrl) {
        AppUtils.logInfo("ad target type:" + type + " organ:" + organId + " course:" + curriculumId + " url:" + advUrl);
        switch (type) {
            case TYPE_COURSE:
                if (curriculumId > 0) {
                    // curriculumId is an int, so the extra is an int extra and
                    // CourseDetailActivity has to read "cid" as one.
                    activity.startActivity(new Intent(activity, CourseDetailActivity.class).putExtra("cid", curriculumId));
                }
                break;
            case TYPE_ORGAN:
                if (organId > 0) {
                    // organId goes out as an int extra named "orgid".
                    activity.startActivity(new Intent(activity, OrgDetailActivity.class).putExtra("orgid", organId));
                }
                break;
            case TYPE_LINK:
                openLink(activity, advUrl);
                break;
            default:
                break;
        }
    }

    private static void openLink(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Server values may carry JSON-escaped slashes, and links without a scheme are web links.
        String link = url.replace("\\/", "/").trim();
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = "http://" + link;
        }
        // Without an app that can view the link, startActivity throws ActivityNotFoundException;
        // catching it turns the tap into a logged no-op rather than a crash.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            AppUtils.logInfo("no browser for " + link);
        }
    }
}
