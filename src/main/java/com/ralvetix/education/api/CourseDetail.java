package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.ScheduleCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 课程详情
 */
public class CourseDetail {

    Context context;
    ScheduleCallback listener;

    public CourseDetail(Context context, ScheduleCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Loads details for course id with the stored token attached. Results arrive on onSuccess5 and
     * onFailure7.
     */
    public void getCourseDetail(int id) {
        AppUtils.logInfo("getCourseDetail:" + ApiUrls.curriculumDetailUrl + " id:" + id);

        RequestParams params = new RequestParams(ApiUrls.curriculumDetailUrl);
        // The token is read when the request is built, so a login that happens after construction
        // is still used.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("id", "" + id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功课程详情" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean baseDataBean = JSON.parseObject(result, BaseDataBean.class);
                    // A null parse result reaches no callback.
                    if (baseDataBean != null) {
                        // Success passes only the data payload. CODE_TOKEN_INVALID redirects to login,
                        // and the listener gets no callback for that request. Other codes report
                        // the server message.
                        if (baseDataBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onSuccess5(baseDataBean.getData());
                        } else if (baseDataBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            listener.onFailure7(baseDataBean.getMsg());
                        }
                    }
                } else {
                    listener.onFailure7("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                // An exception with no message produces text ending in "null".
                listener.onFailure7("请求失败" + ex.getMessage());
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
