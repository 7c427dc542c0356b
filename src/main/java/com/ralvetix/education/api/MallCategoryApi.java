package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MallCategoryApi {
    private Context context;
    RequestCallback callback;

    public MallCategoryApi(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Loads the mall category list without a token. A success code passes the raw JSON string to
     * onSuccess2. Every other code, a non-JSON body or a network error goes to onFailure3.
     */
    public void fetchMallCategories() {
        RequestParams params = new RequestParams(ApiUrls.shopCategoryUrl);
        AppUtils.logInfo("Mall_category:" + ApiUrls.shopCategoryUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--Mall_category" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // A null parse result leaves the callback uncalled.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess2(result);
                        } else {
                            callback.onFailure3(baseBean.getMsg());
                        }
                    }
                } else
                    callback.onFailure3("不是json格式");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                callback.onFailure3("请求失败" + ex.getMessage());
            }

            // Cancelled requests report nothing to the callback.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
