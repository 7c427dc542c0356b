package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Uploads one prize photo file and reports the result to the RequestCallback.
 */
public class PrizePhotoUploader {
    Context context;
    RequestCallback view;

    public PrizePhotoUploader(Context context, RequestCallback view) {
        this.context = context;
        this.view = view;
    }

    public void uploadPrizePhoto(String path) {
        RequestParams params = new RequestParams(ApiUrls.createPodiumUrl);
        // Multipart is needed so the File parameter is sent as file content rather than as a plain
        // text field.
        params.setMultipart(true);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        // path is wrapped in a File here without checking that it exists.
        params.addBodyParameter("photo", new File(path));
        AppUtils.logInfo("领奖_Upload_pic:" + ApiUrls.createPodiumUrl + " path:" + path);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功 上传照片" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // Only the data field is passed on. CODE_TOKEN_INVALID redirects to login,
                            // and any other code reports the server's msg.
                            view.onSuccess2(bean.getData());
                        } else if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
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
                AppUtils.logInfo("请求失败");
                // Network or HTTP errors give a fixed message without the exception text.
                view.onFailure3("请求失败");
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
