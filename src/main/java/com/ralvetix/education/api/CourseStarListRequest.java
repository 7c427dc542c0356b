package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 数据星级课程
 *
 */
public class CourseStarListRequest {
    Context context;
    RequestCallback callback;

    public CourseStarListRequest(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * Loads one page of star-rated courses with the page size fixed at 10. Page 3 is sent as "3".
     */
    public void fetchCourseStarList(int page) {
        AppUtils.logInfo("Course_Star_List:" + ApiUrls.followedCurriculumUrl + " page:" + page);
        RequestParams params = new RequestParams(ApiUrls.followedCurriculumUrl);
        // The token is read from preferences on every call, so a newer login applies to the next
        // fetch.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("num", "10");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                AppUtils.logInfo("请求成功" + "-Course_Star_List" + s);
                if (AppUtils.isJsonString(s)) {
                    BaseBean baseBean = JSON.parseObject(s, BaseBean.class);
                    // A null parse result reaches neither callback method.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess2(s);
                        } else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            callback.onFailure3(baseBean.getMsg());
                        }
                    }
                } else {
                    callback.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppUtils.logInfo("请求失败" + throwable.getMessage());
                // getMessage() may be null, which is concatenated as the text "null".
                callback.onFailure3("请求失败" + throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
