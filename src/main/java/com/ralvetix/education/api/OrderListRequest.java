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
 * 订单列表
 *
 */
public class OrderListRequest {
    Context context;
    RequestCallback callback;

    public OrderListRequest(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * An o_type of 1 selects one endpoint. Every other value, including 0 and negatives, falls
     * back to the default list. The page size is fixed at 10.
     */
    public void fetchOrderList(int o_type, int page) {
        String url = "";
        if (o_type == 1) {
            url = ApiUrls.unshippedOrdersUrl;
        } else {
            url = ApiUrls.doneShopOrdersUrl;
        }
        RequestParams params = new RequestParams(url);
        AppUtils.logInfo("getOrderList:" + url + " page:" + page);
        // The token is read from preferences on every call, so a newer login applies to the next
        // fetch.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("num", "10");//默认10条
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                AppUtils.logInfo("请求成功" + "--getOrderList" + s);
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
                // Only the text passed to the callback carries the exception message. This log
                // line omits it.
                AppUtils.logInfo("请求失败");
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
