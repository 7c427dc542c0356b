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
 * Creates an account from the phone number, SMS code and profile fields. No token header is sent
 * because the user has none yet.
 */
public class RegisterApi {
    Context context;
    RequestCallback listener;

    public RegisterApi(Context context, RequestCallback listener) {
        this.context = context;
        this.listener = listener;
    }
    public void register(String mobile,String password, String dxcode,String nickname,String avatar,String openid){
        AppUtils.logInfo("register:"+ApiUrls.registerUrl+" mobile:"+mobile+" code:"+dxcode+" nickname:"+nickname+" avatar:"+avatar);
        AppUtils.logInfo("openid:"+SharedPrefs.getInstance().getString(AppConstants.openIdKey));
        //访问接口地址
        RequestParams params = new RequestParams(ApiUrls.registerUrl);
        //请求参数
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("password",password);
        // The dxcode argument is sent under the key "code".
        params.addBodyParameter("code",dxcode);
        params.addBodyParameter("nickname",nickname);
        params.addBodyParameter("avatar",avatar);
        params.addBodyParameter("openid",openid);
        //发送请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-register"+result);
                if(AppUtils.isJsonString(result)){
                    //转换为封装的类
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // If parsing gives null, neither onSuccess2 nor onFailure3 runs.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            // Hands over the whole raw JSON string rather than a parsed field, so
                            // the caller parses it again.
                            listener.onSuccess2(result);
                        } else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // The login redirect replaces any listener callback, so the caller
                            // hears nothing back.
                            AppUtils.redirectToLogin(context);
                        } else {
                            listener.onFailure3(baseBean.getMsg());
                        }
                    }
                }
                else {
                    listener.onFailure3("不是json格式");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败"+ex.getMessage());
                // Network errors and non-JSON replies both end in onFailure3 with a readable
                // message.
                listener.onFailure3("请求失败"+ex.getMessage());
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
