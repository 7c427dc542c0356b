/*
 * Fetches the contract type list with an xUtils GET and routes the outcome to a ProfileCallback.
 * The reply is first checked for JSON, then parsed into BaseBean only to read code and msg. A
 * success code forwards the untouched text, any other code forwards msg, and non-JSON text or a
 * network error forwards a fixed failure text. Each call to getContractType starts a new,
 * independent request.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.ProfileCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Requests contract types. The ProfileCallback receives either the raw JSON or an error text.
 */
public class ContractTypeRequest {
    private Context context;
    ProfileCallback listener;

    public ContractTypeRequest(Context context, ProfileCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * No token header is sent. On success the listener gets the whole JSON text rather than only
     * the data part, so it must parse that text again.
     */
    public void getContractType() {
        // The URL is taken from ApiUrls as it is; no query parameters are added.
        RequestParams params = new RequestParams(ApiUrls.contractTypeUrl);
        AppUtils.logInfo("Contract_type:" + ApiUrls.contractTypeUrl);

        // Returns at once; the callbacks below run later, when the reply or the error arrives.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功合同类型" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // A null parse result reaches no callback.
                    if (baseBean != null) {
                        // There is no CODE_TOKEN_INVALID branch. Any non-success code, CODE_TOKEN_INVALID
                        // included, goes to onFailure with the server message.
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(baseBean.getMsg());
                        }
                    }
                } else {
                    listener.onFailure("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // The exception message is dropped here, so the listener sees only the fixed
                // prefix.
                listener.onFailure("请求失败");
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
