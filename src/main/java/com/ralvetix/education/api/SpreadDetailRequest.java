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
 * Loads one page of the signed-in user's spread detail list, with token and device headers.
 */
public class SpreadDetailRequest {
    RequestCallback callback;
    Context context;

    public SpreadDetailRequest(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * page is sent as decimal text, so 2 becomes "2". This object keeps no paging state, so the
     * caller has to track which page comes next.
     */
    public void loadSpreadList(int page){
        RequestParams params = new RequestParams(ApiUrls.spreadDetailUrl);
        AppUtils.logInfo("Get_User_Spread_Detail:"+ ApiUrls.spreadDetailUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type","android");
        params.addBodyParameter("page",page+"");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--getSpreadList" + result);
                if(AppUtils.isJsonString(result)) {
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    // If parsing returns null, no callback fires and a paging caller gets no
                    // signal that this page ended.
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess2(bean.getData());
                        } else if(bean.getCode() == AppConstants.CODE_TOKEN_INVALID){
                            // A login code redirects without a callback.
                            AppUtils.redirectToLogin(context);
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
                AppUtils.logInfo("请求失败List");
                // The "List" suffix in the message marks list failures apart from the plain "请求失败"
                // text used by the other requests.
                callback.onFailure3("请求失败List" + ex.getMessage());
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
