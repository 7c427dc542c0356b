/*
 * Uploads a new avatar image as a multipart POST and reports the result to a LessonCallback. The
 * file at the given path is attached under the avatar field, and the stored token and device-type
 * headers go with it. The reply is parsed as BaseDataBean. CODE_SUCCESS passes its data field to
 * onAvatarChanged. Any other code except the invalid-token one, a non-JSON body or a transport
 * error ends in onChangeFailure.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.LessonCallback;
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
 * Holds the caller's context and callback for the single upload that changeAvatar starts.
 */
public class AvatarChanger {
    Context context;
    LessonCallback view;

    public AvatarChanger(Context context, LessonCallback view) {
        this.context = context;
        this.view = view;
    }

    public void changeAvatar(String path) {
        RequestParams params = new RequestParams(ApiUrls.updateAvatarUrl);
        // Multipart encoding lets the File body parameter be sent as file content rather than as
        // form text.
        params.setMultipart(true);
        AppUtils.logInfo("changeAvatar:" + ApiUrls.updateAvatarUrl + " path:" + path);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");

        // path must name a readable image file, because it is wrapped in a File exactly as given.
        params.addBodyParameter("avatar", new File(path));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--changeAvatar" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    // If parsing returns null, neither view method is called.
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            view.onAvatarChanged(bean.getData());
                        } else if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // CODE_TOKEN_INVALID only redirects to login.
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
                // Only the fixed text is logged. The exception message goes to the view alone.
                AppUtils.logInfo("请求失败");
                view.onChangeFailure("请求失败" + ex.getMessage());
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
