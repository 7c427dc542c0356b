package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.SettingsCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Loads the signed-in user's profile with token and device headers. Results come back through
 * SettingsCallback.
 */
public class UserInfoRequest {
    SettingsCallback callback;
    Context context;

    public UserInfoRequest(Context context, SettingsCallback callback){
        this.context = context;
        this.callback = callback;
    }

    public void loadUserInfo(){
        RequestParams params = new RequestParams(ApiUrls.userCenterUrl);
        AppUtils.logInfo("Get_User_Info:"+ ApiUrls.userCenterUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type","android");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--Get_User_Info" + result);
                if(AppUtils.isJsonString(result)) {
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    // A null parse result gives neither onSuccess nor onFailure.
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // data is passed on unparsed.
                            callback.onSuccess(bean.getData());
                        } else if(bean.getCode() == AppConstants.CODE_TOKEN_INVALID){
                            // A login code only redirects. The settings caller is not told.
                            AppUtils.redirectToLogin(context);
                        }else {
                            callback.onFailure(bean.getMsg());
                        }
                    }
                }else{
                    callback.onFailure("不是json格式");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // Network errors share onFailure with server error codes. The message text is the
                // only difference.
                callback.onFailure("请求失败" + ex.getMessage());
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
