package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.NoticeCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Loads the advert list for one adv_id. Unlike the other requests here, it sends no token or
 * device headers.
 */
public class AdListRequest {
    NoticeCallback callback;
    Context context;

    public AdListRequest(Context context, NoticeCallback callback){
        this.context = context;
        this.callback = callback;
    }

    public void loadAdList(String advId){
        AppUtils.logInfo("getAdList:" + ApiUrls.advListUrl +
                " adv_id:" + advId);
        RequestParams params = new RequestParams(ApiUrls.advListUrl);
        params.addBodyParameter("adv_id", advId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getAdList" + result);
                if(AppUtils.isJsonString(result)) {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // The caller gets the whole raw JSON string, not just the data field,
                            // and must parse it again.
                            callback.onSuccess3(result);
                        } else if(bean.getCode() == AppConstants.CODE_TOKEN_INVALID){
                            // A login code redirects instead of calling back, so neither
                            // onSuccess3 nor onFailure5 runs.
                            AppUtils.redirectToLogin(context);
                        }else {
                            callback.onFailure5(bean.getMsg());
                        }
                    }
                }else{
                    callback.onFailure5("不是json格式");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                callback.onFailure5("请求失败" + ex.getMessage());
            }
            // Cancellation and completion are ignored, so a cancelled load reports nothing to the
            // caller.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
}
