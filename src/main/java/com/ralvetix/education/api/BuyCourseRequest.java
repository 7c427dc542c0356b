/*
 * Requests one page of the user's bought orders and reports the outcome through a
 * TryClassCallback. fetchBuyCourse builds a GET with the stored user token and the page number.
 * Its xUtils listener sorts the reply into one of three outcomes: a success, a redirect to login,
 * or a failure message. The held Context is used only for that login redirect.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.TryClassCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 已购课程
 *
 */
public class BuyCourseRequest {
    Context context;
    TryClassCallback callback;

    public BuyCourseRequest(Context context, TryClassCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void fetchBuyCourse(int page) {
        AppUtils.logInfo("getBuyCourse:"+ ApiUrls.boughtOrdersUrl+" page:"+page);

        RequestParams params = new RequestParams(ApiUrls.boughtOrdersUrl);
        // The token is read from SharedPrefs on every call, so a token saved after this object was
        // built is still sent.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("page",page+"");
        // x.http().get runs the request asynchronously; fetchBuyCourse returns before any listener
        // method fires.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                AppUtils.logInfo("请求成功" + "-getBuyCourse" + s);
                if (AppUtils.isJsonString(s)) {
                    BaseBean baseBean = JSON.parseObject(s, BaseBean.class);
                    if (baseBean != null) {
                        // On a success code the raw response string is passed on, not the parsed
                        // bean, so the caller parses it again into its own type.
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess(s);
                        } else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            callback.onFailure(baseBean.getMsg());
                        }
                    }
                } else {
                    callback.onFailure("不是json格式");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppUtils.logInfo("请求失败" + throwable.getMessage());
                callback.onFailure("请求失败" + throwable.getMessage());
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
