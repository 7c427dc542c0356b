/*
 * Asks the server to send a verification code to a phone number, tagged with an openid, and
 * reports the result to a StudentView. The mobile and openid go as parameters on a GET to the
 * send-code URL, and no token header is added. A success reply hands the parsed data field, not
 * the raw JSON, to onSuccess. Error codes, non-JSON text and network errors all go to onFailure.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.StudentView;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DxCodeApi {
    private Context context;
    StudentView listener;

    public DxCodeApi(Context context, StudentView listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * phone and openid are passed through unchanged with no format or null check, so validating
     * the number is left to the caller or the server.
     */
    public void requestDxCode(String phone,String openid){
        //访问的接口
        RequestParams params = new RequestParams(ApiUrls.sendCodeUrl);
        AppUtils.logInfo("getDxCode:"+ApiUrls.sendCodeUrl);
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("openid", openid);
        //发送请求
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--getDxCode"+result);
                if(AppUtils.isJsonString(result)){
                    //转换为封装的类
                    BaseDataBean baseDataBean = JSON.parseObject(result, BaseDataBean.class);
                    // A null parse result calls neither onSuccess nor onFailure.
                    if (baseDataBean != null) {
                        // There is no CODE_TOKEN_INVALID branch here; every non-success code goes to
                        // onFailure with the server msg.
                        if (baseDataBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onSuccess(baseDataBean.getData());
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
                AppUtils.logInfo("请求失败");
                // Only a fixed text is logged, while the listener gets the prefix plus
                // ex.getMessage().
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
