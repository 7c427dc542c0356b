package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Loads the learning report for the user identified by the stored token in XX-Token.
 */
public class StudyReportApi {
    Context context;
    RequestCallback listener;

    public StudyReportApi(Context context, RequestCallback listener) {
        this.context = context;
        this.listener = listener;
    }
    public void loadStudyReport(){
        AppUtils.logInfo("Study_Report:"+ApiUrls.learningReportUrl);
        //访问接口地址
        RequestParams params = new RequestParams(ApiUrls.learningReportUrl);
        //头部信息
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getSpider"+result);
                if(AppUtils.isJsonString(result)){
                    BaseDataBean bean=JSON.parseObject(result,BaseDataBean.class);
                    if(bean!=null){
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // Only the data field goes to onSuccess2, unlike CourseTypeApi, which
                            // passes the raw JSON.
                            listener.onSuccess2(bean.getData());
                        } else if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // On a CODE_TOKEN_INVALID reply the login screen opens instead of any
                            // callback, so the listener hears nothing.
                            AppUtils.redirectToLogin(context);
                        } else {
                            listener.onFailure3(bean.getMsg());
                        }
                    }
                }
                else {
                    // A non-JSON reply and a network error both end in onFailure3.
                    listener.onFailure3("不是json格式");
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败"+ex.getMessage());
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
