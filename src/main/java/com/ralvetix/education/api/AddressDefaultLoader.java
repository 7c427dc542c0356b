/*
 * Fetches the user's default address with an authenticated GET and reports the outcome to a
 * ResultView. Each request carries the token read from SharedPrefs and a fixed device-type header.
 * xUtils then calls the anonymous handler once the response or an error arrives. A JSON body is
 * parsed as BaseDataBean and judged only by its code: CODE_SUCCESS hands the data field to
 * onSuccess. Any other code, a non-JSON body or a transport error goes to onFailure.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.ResultView;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddressDefaultLoader {
  private  Context context;
    ResultView view;

    public AddressDefaultLoader(Context context, ResultView view) {
        this.context = context;
        this.view = view;
    }

    public void getAddressDefault() {
        AppUtils.logInfo("getAddressDefault:" + ApiUrls.defaultAddressUrl);
        RequestParams params = new RequestParams(ApiUrls.defaultAddressUrl);
        // The token is read from SharedPrefs on each call rather than kept in a field, so the most
        // recently saved login is sent.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getAddressDefault" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    // If parsing yields null, neither view method is called and the caller gets no
                    // answer.
                    if (bean != null) {
                        // Every code other than CODE_SUCCESS, CODE_TOKEN_INVALID included, ends in
                        // onFailure with the server's msg. This class never redirects to login.
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            view.onSuccess(bean.getData());
                        } else
                            view.onFailure(bean.getMsg());
                    }
                } else {
                    view.onFailure("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                // If the exception has no message, the text null is appended to the failure
                // message.
                view.onFailure("请求失败" + ex.getMessage());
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
