/*
 * Fetches one mall product's details by id from ApiUrls.shopDetailUrl and reports through
 * ClassCallback. No token or device header is sent, and there is no login redirect. On a success
 * code the caller gets BaseDataBean's data part, while other codes, non-JSON bodies and request
 * errors go to onFailure with a message.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.ClassCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductDetailApi {
private Context context;
    ClassCallback callback;

    public ProductDetailApi(Context context, ClassCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    /**
     * The int id is sent as its decimal text, for example 57 as "57"; the result arrives later
     * through the inner callback.
     */
    public void fetchProductDetail(int id) {
        AppUtils.logInfo("getProductDetail:" + ApiUrls.shopDetailUrl+" id"+id);
        RequestParams params = new RequestParams(ApiUrls.shopDetailUrl);
        params.addBodyParameter("id", id + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-Mall_category_Detail" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean baseBean = JSON.parseObject(result, BaseDataBean.class);
                    // A null bean skips both onSuccess and onFailure, leaving the caller without
                    // an answer for this request.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess(baseBean.getData());
                        } else {
                            callback.onFailure(baseBean.getMsg());
                        }
                    }
                } else
                    callback.onFailure("不是json格式");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                callback.onFailure("请求失败" + ex.getMessage());
            }

            // Cancellation triggers neither ClassCallback method.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
