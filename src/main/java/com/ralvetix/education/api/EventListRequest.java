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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 优惠活动
 *
 */
public class EventListRequest {
    Context context;
    RequestCallback callback;

    public EventListRequest(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * Loads one page of offers. The page size is fixed at 20, twice the 10 used by the other list
     * requests here. Only the URL is logged, not the page.
     */
    public void fetchEventList(int page) {
        AppUtils.logInfo("getEventList:" + ApiUrls.podiumUrl);
        RequestParams params = new RequestParams(ApiUrls.podiumUrl);
        // The token is read from preferences on every call, so a newer login applies to the next
        // fetch.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("num", "20");//默认20
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                AppUtils.logInfo("请求成功" + "-getEventList" + s);
                if (AppUtils.isJsonString(s)) {
                    BaseBean baseBean = JSON.parseObject(s, BaseBean.class);
                    // A null parse result reaches neither callback method.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess2(s);
                        } else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            callback.onFailure3(baseBean.getMsg());
                        }
                    }
                } else {
                    callback.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppUtils.logInfo("请求失败" + throwable.getMessage());
                callback.onFailure3("请求失败" + throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
