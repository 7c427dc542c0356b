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

/**
 * 修改用户名
 */
public class ModifyUsername {
    Context context;
    RequestCallback listener;

    public ModifyUsername(Context context, RequestCallback requestCallback) {
        this.context = context;
        this.listener = requestCallback;
    }

    /**
     * Posts the new real name with the stored user token. The outcome arrives later on the
     * listener and is never returned.
     */
    public void modifyUsername(String realName) {
        RequestParams params = new RequestParams(ApiUrls.updateRealNameUrl);
        AppUtils.logInfo("modify_username:" + ApiUrls.updateRealNameUrl);
        // The token is read when the request is built, so a login that happens after construction
        // is still used.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("real_name", realName);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--modify_username" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // A null parse result reaches no callback.
                    if (baseBean != null) {
                        // There are three outcomes. Success passes the server message. CODE_TOKEN_INVALID
                        // sends the user to login without calling the listener. Any other code
                        // reports the server message as a failure.
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onSuccess2(baseBean.getMsg());
                        } else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            listener.onFailure3(baseBean.getMsg());
                        }
                    }
                } else {
                    listener.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                listener.onFailure3("请求失败" + ex.getMessage());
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
