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
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

//获取合约详情
public class DetailApi {
    Context context;
    RequestCallback callback;

    public DetailApi(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Loads one contract's detail by id with the stored token. The long id is sent as its decimal
     * string, so 12345 becomes "12345".
     */
    public void fetchDetail(long id) {
        AppUtils.logInfo("getDetail:" + ApiUrls.contractDetailUrl);
        RequestParams params = new RequestParams(ApiUrls.contractDetailUrl);
        String token = SharedPrefs.getInstance().getString(AppConstants.userTokenKey);
        params.addHeader("XX-Token", token);
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("id", id + "");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getDetail" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean baseBean = JSON.parseObject(result, BaseDataBean.class);
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            // Only the data field is handed on, unlike the list APIs, which pass
                            // the whole response.
                            callback.onSuccess2(baseBean.getData());
                        } else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // A login-expired reply redirects to login and gives the callback
                            // nothing.
                            AppUtils.redirectToLogin(context);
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
