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

//获取合约列表
public class ContractApi {
    Context context;
    RequestCallback callback;

    public ContractApi(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Loads one page of contracts, 10 per page, filtered by type. The type string is sent exactly
     * as given, with no mapping or null check. The stored token is read on each call.
     */
    public void fetchContracts( int page, String type) {
        AppUtils.logInfo("getContractList:"+ ApiUrls.contractUrl+" page:"+page+" type:"+type);
        RequestParams params = new RequestParams(ApiUrls.contractUrl);
        String token = SharedPrefs.getInstance().getString(AppConstants.userTokenKey);
        params.addHeader("XX-Token", token);
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("num", "10");
        params.addBodyParameter("type", type);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getContractList" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    if (baseBean != null) {
                        // Only AppConstants.CODE_SUCCESS is success. The raw JSON string goes to
                        // onSuccess2.
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess2(result);
                        }else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // A login-expired reply redirects to login and gives the callback
                            // nothing.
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
