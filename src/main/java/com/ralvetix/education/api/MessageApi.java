package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

//用于获取消息列表
public class MessageApi {
    Context context;
    RequestCallback callback;

    public MessageApi(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Loads one page of messages using the stored token. A CODE_TOKEN_INVALID reply redirects to login
     * instead of calling back. A null parse result calls back nothing.
     */
    public void fetchMessages(int page) {
        AppUtils.logInfo("getMessage:" + ApiUrls.broadcastUrl+" page:"+page);
        RequestParams params = new RequestParams(ApiUrls.broadcastUrl);
        String token = SharedPrefs.getInstance().getString(AppConstants.userTokenKey);
        params.addHeader("XX-Token", token);
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("page",""+page);
        // The page size is fixed here, so callers cannot ask for a different count.
        params.addBodyParameter("num","10");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getMessage" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            // The raw JSON string is passed on, so callers parse the list
                            // themselves.
                            callback.onSuccess2(result);
                        }else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        }
                        else {
                            callback.onFailure3(baseBean.getMsg());
                        }
                    }
                } else
                    callback.onFailure3("不是json格式");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                // If getMessage() is null the text ends in "null".
                callback.onFailure3("请求失败" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
