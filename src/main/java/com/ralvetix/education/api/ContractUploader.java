/*
 * Submits a contract as a form POST and reports to a CourseCallback. The int type is turned into
 * text and photos is sent unchanged, with the stored token and device-type headers. The reply is
 * parsed as BaseBean only to read code and msg. CODE_SUCCESS hands the full response string to
 * onContractUploaded. Non-JSON bodies, transport errors and any code other than success or invalid
 * token reach onContractUploadFailure.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.CourseCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ContractUploader {
    Context context;
    CourseCallback view;

    public ContractUploader(Context context, CourseCallback view) {
        this.context = context;
        this.view = view;
    }


    /**
     * photos is passed through as one string. Appending an empty string gives type in decimal, so
     * 2 is sent as "2".
     */
    public void uploadContract(int type, String photos) {
        AppUtils.logInfo(" type:" + type + " photos:" + photos);
        AppUtils.logInfo("Contract_Upload_all:" + ApiUrls.createContractUrl);
        RequestParams params = new RequestParams(ApiUrls.createContractUrl);
        // A CODE_TOKEN_INVALID answer redirects to login instead of calling the view.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("photos", photos);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-上传" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    // If parsing yields null, no callback method runs.
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // The caller receives the raw JSON and must parse any returned data
                            // itself.
                            view.onContractUploaded(result);
                        } else if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else
                            view.onContractUploadFailure(bean.getMsg());
                    }
                } else {
                    view.onContractUploadFailure("不是json格式");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // This failure message leaves out the exception text, so the view cannot tell one
                // network error from another.
                view.onContractUploadFailure("请求失败");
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
