/*
 * Sends the platform and the current build number to the update-check endpoint in a GET with no
 * token, and reports the result to a CouponCallback. The xUtils callback parses the reply into a
 * BaseDataBean and passes on the data payload, a login redirect or an error message.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.CouponCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 版本检测
 */
public class VersionCheck {
    /**
     * Read only for the login redirect on CODE_TOKEN_INVALID.
     */
    Context context;
    CouponCallback listener;

    public VersionCheck(Context context, CouponCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void checkVersion(int build) {
        RequestParams params = new RequestParams(ApiUrls.checkUpdateUrl);
        AppUtils.logInfo("check:" + ApiUrls.checkUpdateUrl + "  build:" +build);

        // device_type is fixed to android. build is converted by concatenation, so 105 is sent as
        // 105.
        params.addBodyParameter("device_type", "android");
        params.addBodyParameter("build", "" + build);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--check" + result);
                // Replies that are not JSON skip parsing and go to onFailure with a fixed message.
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean baseDataBean = JSON.parseObject(result, BaseDataBean.class);
                    // A null parse result ends the callback with no listener call.
                    if (baseDataBean != null) {
                        // Success hands over only the data payload. CODE_TOKEN_INVALID redirects to login
                        // instead of calling the listener. Other codes pass the server message to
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
                AppUtils.logInfo("请求失败");
                // Throwable.getMessage() can return null, which appears as the text null after the
                // prefix.
                listener.onFailure( "请求失败" + ex.getMessage());
            }


            // Cancellation calls nothing on the listener.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
