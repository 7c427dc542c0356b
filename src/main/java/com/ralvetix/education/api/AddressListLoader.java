package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fetches the user's address list and hands the unparsed JSON to the RequestCallback.
 */
public class AddressListLoader {
    Context context;
    RequestCallback view;

    public AddressListLoader(Context context, RequestCallback view) {

        this.context = context;
        this.view = view;
    }

    /**
     * Takes no arguments, so the token header is the only user-specific input sent.
     */
    public void getAddressList() {
        AppUtils.logInfo("getAdressList:" + ApiUrls.addressListUrl);
        RequestParams params = new RequestParams(ApiUrls.addressListUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-Address_List" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    if (bean != null) {
                        // BaseBean is read only for code and msg. The full response string goes to
                        // onSuccess2 for the caller to parse.
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            view.onSuccess2(result);
                        } else if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // CODE_TOKEN_INVALID redirects to login and calls neither view method.
                            AppUtils.redirectToLogin(context);
                        } else
                            view.onFailure3(bean.getMsg());
                    }
                } else {
                    view.onFailure3("不是json格式");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() may be null, and concatenation then shows "null".
                AppUtils.logInfo("请求失败" + ex.getMessage());
                view.onFailure3("请求失败" + ex.getMessage());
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
