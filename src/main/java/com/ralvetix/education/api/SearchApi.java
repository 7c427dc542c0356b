/*
 * Sends a paged search query with keyword, type and coordinates as a GET and reports to a
 * HomeCallback. The caller chooses the page, while the page size is fixed at 10 here. The reply is
 * validated as JSON and parsed to BaseBean only for its code. On success the raw string goes to
 * onSuccess for the caller to parse. Otherwise the server msg, a non-JSON note or the network
 * error text goes to onFailure.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.HomeCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Runs a paged keyword search near a location. It sends no token header, so a CODE_TOKEN_INVALID reply
 * falls into onFailure like any other error code.
 */
public class SearchApi {
    private Context context;
    HomeCallback listener;

    public SearchApi(Context context, HomeCallback listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Doubles are turned into text by concatenation, so 30.5 is sent as "30.5" and a whole 120 as
     * "120.0". page is sent as given with no lower-bound check.
     */
    public void search(String like,String type,double lat,double lng,int page ){
        AppUtils.logInfo("search:"+ApiUrls.searchUrl+" search:"+like+" type:"+type+" lat:"+lat+" lng:"+lng);
        RequestParams params = new RequestParams(ApiUrls.searchUrl);
        params.addBodyParameter("like",like);
        params.addBodyParameter("type",type);
        params.addBodyParameter("lat",""+lat);
        params.addBodyParameter("lng",""+lng);
        params.addBodyParameter("page",""+page);
        // The page size is fixed, so callers stepping through results change only page.
        params.addBodyParameter("num","10");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-search"+result);
                if(AppUtils.isJsonString(result)){
                    //转换为封装的类
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // If parsing yields null, neither listener method runs.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(baseBean.getMsg());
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
                // The exception message follows the fixed prefix; a Throwable with no message
                // gives the prefix plus "null".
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
