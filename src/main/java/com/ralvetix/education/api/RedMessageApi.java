/*
 * Marks a broadcast message as read on the server, sending the stored user token, a device-type
 * header and the message id. The reply is parsed as BaseDataBean. On success the server's msg text
 * goes to SearchCallback.onSuccess, and a token-invalid code sends the user to login. Other codes,
 * non-JSON bodies and network failures reach onFailure. A token must already be saved under
 * AppConstants.userTokenKey, because the header is read from SharedPrefs each time a request is
 * built.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.SearchCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RedMessageApi {
    Context context;
    SearchCallback listener;

    public RedMessageApi(Context context, SearchCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadRedMessage(int mid){
        AppUtils.logInfo("redMessage:"+ApiUrls.readBroadcastUrl+" mid:"+mid);
        RequestParams params = new RequestParams(ApiUrls.readBroadcastUrl);
        // The token is read fresh on every call, so a token saved after this object was built is
        // still used.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        // mid is sent as its decimal string; for example 42 becomes "42".
        params.addBodyParameter("id",""+mid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-redMessage"+result);
                if(AppUtils.isJsonString(result)){
                    //转换为封装的类
                    BaseDataBean baseDataBean = JSON.parseObject(result, BaseDataBean.class);
                    if (baseDataBean != null) {
                        // Success passes the msg text, not the data field. A CODE_TOKEN_INVALID reply
                        // opens login and calls neither listener method.
                        if (baseDataBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onSuccess(baseDataBean.getMsg());
                        } else if (baseDataBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            listener.onFailure(baseDataBean.getMsg());
                        }
                    }
                }
                else {
                    listener.onFailure("不是json格式");
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败"+ex.getMessage());
                // Network errors carry the exception text after the fixed prefix, so the listener
                // can show why the request failed.
                listener.onFailure("请求失败"+ex.getMessage());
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
