package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Password and code login; results go to the RequestCallback passed in.
 */
public class LoginApi {

    private Context context;

    com.ralvetix.education.callback.RequestCallback callback;

    public LoginApi(Context context, com.ralvetix.education.callback.RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 密码登录
     * @param mobileNum 手机号码
     * @param password  密码
     */
    public void loginWithPassword(String mobileNum, String password){
        // Only the URL and mobile number are logged; the password is left out.
        AppUtils.logInfo("login:"+ ApiUrls.loginUrl+" mobile:"+mobileNum);
        // Unlike the other request classes, no XX-Token header is sent here.
        final RequestParams params = new RequestParams(ApiUrls.loginUrl);
        // 设置登录信息
        params.addBodyParameter("mobile",mobileNum);
        params.addBodyParameter("password",password);
        // The device type goes as a body parameter, not as a header.
        params.addBodyParameter("device_type","android");
        x.http().post(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-登录"+result);
                if (AppUtils.isJsonString(result)){
                    BaseDataBean base = JSON.parseObject(result,BaseDataBean.class);
                    if (base != null){
                        // CODE_TOKEN_INVALID is not special-cased; every non-success code reaches
                        // onFailure3.
                        if (base.getCode() == AppConstants.CODE_SUCCESS){
                            // Only the data field of the reply goes to onSuccess2.
                            callback.onSuccess2(base.getData());
                        } else {
                            callback.onFailure3(base.getMsg());
                        }
                    }
                } else {
                    callback.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppUtils.logInfo("请求失败"+throwable.getMessage());
                callback.onFailure3("请求失败"+throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 根据验证码登录
     * @param mobileNum
     * @param code
     */
    public void loginWithCode(String mobileNum, String code){
        AppUtils.logInfo("login:"+ ApiUrls.codeLoginUrl+" mobile:"+mobileNum);
        final RequestParams params = new RequestParams(ApiUrls.codeLoginUrl);
        // 设置登录信息
        params.addBodyParameter("mobile",mobileNum);
        params.addBodyParameter("code",code);
        params.addBodyParameter("device_type","android");
        x.http().post(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-登录Login_by_yzm"+result);
                if (AppUtils.isJsonString(result)){
                    BaseDataBean base = JSON.parseObject(result,BaseDataBean.class);
                    if (base != null){
                        // Only the data field of the reply goes to onSuccess2; other codes send
                        // the server message.
                        if (base.getCode() == AppConstants.CODE_SUCCESS){
                            callback.onSuccess2(base.getData());
                        } else {
                            callback.onFailure3(base.getMsg());
                        }
                    }
                } else {
                    // Replies that are not JSON go to onFailure3 with a fixed message.
                    callback.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppUtils.logInfo("请求失败"+throwable.getMessage());
                callback.onFailure3("请求失败"+throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
