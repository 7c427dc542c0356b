/*
 * Performs the daily sign-in as a token-authenticated POST with no body parameters, and reports to
 * a BannerCallback. The token and device type go in headers read when the request is built. On the
 * success code the parsed data field goes to onSuccess. A token-invalid code opens login and skips
 * the listener. Other codes and non-JSON replies reach onFailure.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.BannerCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SignDayApi {
    Context context;
    BannerCallback listener;

    public SignDayApi(Context context, BannerCallback listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Each call sends a new request and repeat calls are not blocked here, so any once-per-day
     * rule comes from the server reply.
     */
    public void signDay(){
        AppUtils.logInfo("sign:"+ApiUrls.signInUrl);
        RequestParams params = new RequestParams(ApiUrls.signInUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-Sign_Day"+result);
                if(AppUtils.isJsonString(result)){
                    //转换为封装的类
                    BaseDataBean baseDataBean = JSON.parseObject(result, BaseDataBean.class);
                    // A null parse result reaches no listener method.
                    if (baseDataBean != null) {
                        if (baseDataBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onSuccess(baseDataBean.getData());
                        } else if (baseDataBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            listener.onFailure(baseDataBean.getMsg());
                        }
                    }
                }
                else {
                    listener.onFailure("不是json格式");
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败"+ex.getMessage());
                // Unlike the other failure paths, this passes ex.getMessage() alone with no
                // prefix, so the listener may receive null.
                listener.onFailure(ex.getMessage());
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
