package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Loads the signed-in user's spread summary with the token and device headers. Results go to
 * onSuccess2, failures to onFailure3.
 */
public class SpreadRequest {
    RequestCallback callback;
    Context context;

    public SpreadRequest(Context context, RequestCallback callback){
        this.context = context;
        this.callback = callback;
    }

    public void loadSpread(){
        RequestParams params = new RequestParams(ApiUrls.spreadUrl);
        AppUtils.logInfo("getSpread:"+ ApiUrls.spreadUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type","android");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--getSpread" + result);
                if(AppUtils.isJsonString(result)) {
                    // A null parse result produces no callback of either kind.
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // data is handed over unparsed. The caller decides how to read it.
                            callback.onSuccess2(bean.getData());
                        } else if(bean.getCode() == AppConstants.CODE_TOKEN_INVALID){
                            // A login code only redirects. No RequestCallback method is called.
                            AppUtils.redirectToLogin(context);
                        }else {
                            callback.onFailure3(bean.getMsg());
                        }
                    }
                }else{
                    callback.onFailure3("不是json格式");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // Network failures reuse onFailure3, so the caller cannot tell them from server
                // rejections except by the message text.
                callback.onFailure3("请求失败" + ex.getMessage());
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
