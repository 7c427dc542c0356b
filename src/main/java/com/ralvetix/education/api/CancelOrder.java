/*
 * Sends a POST to the order-cancel endpoint and routes the reply to an AddressCallback. The
 * constructor stores the context and the listener. cancelOrder builds the request from the stored
 * token and the order id. The anonymous xUtils callback then parses the reply into a BaseDataBean
 * and picks either a listener method or a login redirect. Each call starts its own request, and
 * the listener methods run from the xUtils callbacks, not inside cancelOrder.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.AddressCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 取消订单
 */
public class CancelOrder {
    /**
     * Used only to start the login redirect when the server reports an invalid token.
     */
    Context context;
    AddressCallback listener;

    public CancelOrder(Context context, AddressCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Cancels the order with the given id, sent as a body field under the stored token. Results
     * come back on the listener's onOrderCancelled and onCancelOrderFailure pair, not on the plain methods.
     */
    public void cancelOrder(String id) {
        RequestParams params = new RequestParams(ApiUrls.cancelCurriculumOrderUrl);
        AppUtils.logInfo("cancleOrder:" + ApiUrls.cancelCurriculumOrderUrl + " id:" + id);
        // The token is read at call time, so a token saved after construction is still sent.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("id", id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--cancleOrder" + result);
                // A body that fails the JSON check never reaches the parser and is reported with a
                // fixed message.
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean baseDataBean = JSON.parseObject(result, BaseDataBean.class);
                    // If parsing yields null, neither a listener method nor the redirect runs.
                    if (baseDataBean != null) {
                        // Success passes only the data payload. CODE_TOKEN_INVALID redirects to login and
                        // skips the listener. Other codes report the server message through
                        // onCancelOrderFailure.
                        if (baseDataBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onOrderCancelled(baseDataBean.getData());
                        } else if (baseDataBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            listener.onCancelOrderFailure(baseDataBean.getMsg());
                        }
                    }
                } else {
                    listener.onCancelOrderFailure("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // The exception message is concatenated, and Throwable.getMessage() may return
                // null, which appears as the text null after the prefix.
                listener.onCancelOrderFailure("请求失败" + ex.getMessage());
            }


            // Cancellation reaches no listener method, so the caller gets no result for a
            // cancelled request.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
