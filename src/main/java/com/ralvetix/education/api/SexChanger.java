/*
 * Updates the user's sex setting and reports to a LoginCallback. The int value is sent as text
 * under sex on a GET request, with token and device-type headers. The reply is parsed as
 * BaseDataBean. A code other than success or invalid token, a non-JSON body and a transport error
 * all end in onChangeFailure with a message.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.LoginCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SexChanger {
    Context context;
    LoginCallback view;

    public SexChanger(Context context, LoginCallback view) {

        this.context = context;
        this.view = view;
    }

    /**
     * No range check is made on sex. Appending an empty string turns it into decimal text, so 1 is
     * sent as "1".
     */
    public void changeSex(int sex) {
        RequestParams params = new RequestParams(ApiUrls.updateSexUrl);
        AppUtils.logInfo("Commit_Course:" + ApiUrls.updateSexUrl + " type:" + sex);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        // The value is added with addBodyParameter even though the request is sent with get.
        params.addBodyParameter("sex", sex + "");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--changeSex" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    // If parsing returns null, neither callback method runs.
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // Success gives onSexChanged the data field. Server failures and network
                            // errors both go to onChangeFailure.
                            view.onSexChanged(bean.getData());
                        } else if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // CODE_TOKEN_INVALID redirects to login without notifying the view.
                            AppUtils.redirectToLogin(context);
                        } else
                            view.onChangeFailure(bean.getMsg());
                    }
                } else {
                    view.onChangeFailure("不是json格式");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // The view gets the exception message appended, while the log line above records
                // only the fixed text.
                view.onChangeFailure("请求失败"+ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
