package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Changes the account's mobile number after code verification and reports the result to the
 * RequestCallback.
 */
public class PhoneChanger {
    Context context;
    RequestCallback view;

    public PhoneChanger(Context context, RequestCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * mobile and code are sent verbatim as form fields. Neither is checked here.
     */
    public void changePhone(String mobile, String code) {
        AppUtils.logInfo("changePhone:" + ApiUrls.updateMobileUrl + " mobile:" + mobile);
        RequestParams params = new RequestParams(ApiUrls.updateMobileUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");

        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-changePhone" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // Success hands over the full response text rather than a data field.
                            view.onSuccess2(result);
                        } else if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // CODE_TOKEN_INVALID redirects to login and calls no view method.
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
                // Appends the exception message, which shows as "null" when there is none.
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
