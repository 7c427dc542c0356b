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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Requests the user's QR code image data by POST, sending only the token and device headers and no
 * body.
 */
public class ImageRequest {
    RequestCallback callback;
    Context context;

    public ImageRequest(Context context, RequestCallback callback){
        this.context = context;
        this.callback = callback;
    }
    public void loadImage(){
        AppUtils.logInfo("getImg:" + ApiUrls.qrCodeUrl);
        RequestParams params = new RequestParams(ApiUrls.qrCodeUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type","android");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getImg" + result);
                if(AppUtils.isJsonString(result)) {
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    // A null parse result gives no callback.
                    if (bean != null) {
                        // The login code redirects; a success code hands data to onSuccess2, and
                        // any other code reports the server's message through onFailure3.
                        if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        }else if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess2( bean.getData());
                        }else {
                            callback.onFailure3(bean.getMsg());
                        }
                    }
                }else{
                    callback.onFailure3("不是json格式");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                callback.onFailure3("请求失败" + ex.getMessage());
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
