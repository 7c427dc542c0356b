/*
 * Sends a course id with the stored token in a GET to the course-follow endpoint, and reports the
 * outcome to a PaymentCallback through its onSuccess and onFailure methods. starCourse builds the
 * request. The xUtils callback parses the reply into a BaseDataBean to pick the data payload, a
 * login redirect or an error message.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.PaymentCallback;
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
 * 关注课程
 */
public class StarCourse {

    /**
     * Used only by the login redirect on CODE_TOKEN_INVALID.
     */
    Context context;
    PaymentCallback listener;

    public StarCourse(Context context, PaymentCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void starCourse(int id) {
        AppUtils.logInfo("starCourse:" + ApiUrls.followCurriculumUrl + " id:" + id);

        RequestParams params = new RequestParams(ApiUrls.followCurriculumUrl);
        // The token is read fresh on each call, so a later login is picked up.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        // The id is turned into text by concatenation, so 42 is sent as 42.
        params.addBodyParameter("id", "" + id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功课程详情-关注" + result);
                // A non-JSON body skips parsing and reports a fixed message to onFailure.
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean baseDataBean = JSON.parseObject(result, BaseDataBean.class);
                    // A null from the parser leaves the listener uncalled.
                    if (baseDataBean != null) {
                        // Success passes only the data payload. CODE_TOKEN_INVALID redirects to login
                        // without calling the listener. Other codes report the server message to
                        // onFailure.
                        if (baseDataBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onSuccess(baseDataBean.getData());
                        } else if (baseDataBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            listener.onFailure(baseDataBean.getMsg());
                        }
                    }
                } else {
                    listener.onFailure("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                listener.onFailure("请求失败" + ex.getMessage());
            }


            // A cancelled request calls nothing on the listener.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
