package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Resets the password using a verification code and reports the result to the RequestCallback.
 */
public class PasswordChanger {
    Context context;
    RequestCallback view;

    public PasswordChanger(Context context, RequestCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The same password fills both newpassword and renewpassword, so any check that two entries
     * match must happen before this call.
     */
    public void changePass(String code, String password) {
        // Only the URL and code are logged here; password is kept out of the log line.
        AppUtils.logInfo("changePass:" + ApiUrls.resetPasswordUrl + " code:" + code);
        RequestParams params = new RequestParams(ApiUrls.resetPasswordUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");

        params.addBodyParameter("code", code);
        params.addBodyParameter("newpassword", password);
        params.addBodyParameter("renewpassword", password);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-密码" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // Only the data field is passed on success.
                            view.onSuccess2(bean.getData());
                        } else if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // CODE_TOKEN_INVALID redirects to login without notifying the view.
                            AppUtils.redirectToLogin(context);
                        } else
                            view.onFailure3(bean.getMsg());
                    }
                } else {
                    view.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                view.onFailure3("请求失败" + ex.getMessage());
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
