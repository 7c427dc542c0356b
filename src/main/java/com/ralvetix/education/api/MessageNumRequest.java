package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.ProgressCallback;
import com.ralvetix.education.entities.BaseDataIntBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Reads the signed-in user's unread broadcast count, sending the stored token and the android
 * device type.
 */
public class MessageNumRequest {
    ProgressCallback callback;
    Context context;

    public MessageNumRequest(Context context, ProgressCallback callback){
        this.context = context;
        this.callback = callback;
    }

    public void loadMessageNum(){
        RequestParams params = new RequestParams(ApiUrls.unreadBroadcastCountUrl);
        AppUtils.logInfo("getMessageNum:"+ ApiUrls.unreadBroadcastCountUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type","android");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--getMessageNum" + result);
                if(AppUtils.isJsonString(result)) {
                    // Parsing into BaseDataIntBean makes data arrive as an integer for onMessageCountLoaded.
                    // The generic data bean would not give a number here.
                    BaseDataIntBean bean = JSON.parseObject(result, BaseDataIntBean.class);
                    // When parsing returns null, neither onMessageCountLoaded nor onMessageCountFailure fires.
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onMessageCountLoaded(bean.getData());
                        } else if(bean.getCode() == AppConstants.CODE_TOKEN_INVALID){
                            // A login code redirects instead of reporting, so the caller's count
                            // is left unchanged.
                            AppUtils.redirectToLogin(context);
                        }else {
                            callback.onMessageCountFailure(bean.getMsg());
                        }
                    }
                }else{
                    callback.onMessageCountFailure("不是json格式");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // Transport errors, non-JSON bodies and server error codes all end in onMessageCountFailure,
                // so one handler covers every failure.
                callback.onMessageCountFailure("请求失败" + ex.getMessage());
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
