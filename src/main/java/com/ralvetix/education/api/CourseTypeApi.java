package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fetches the list of course types. It takes no parameters and sends no token.
 */
public class CourseTypeApi {
    private Context context;
    RequestCallback listener;

    public CourseTypeApi(Context context, RequestCallback listener) {
        this.context = context;
        this.listener = listener;
    }
    public void loadCourseTypes(){
        AppUtils.logInfo("getCourseType:"+ApiUrls.curriculumTypeTreeUrl);
        //访问接口地址
        RequestParams params = new RequestParams(ApiUrls.curriculumTypeTreeUrl);
        //发送请求
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-课程类型"+result);
                if(AppUtils.isJsonString(result)){
                    //转换为封装的类
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    // If parsing gives null, no listener method runs.
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // The whole raw JSON is passed on, so the caller parses the list
                            // itself.
                            listener.onSuccess2(result);
                        } else {
                            // Every non-success code, a login-required one included, ends in
                            // onFailure3.
                            listener.onFailure3(bean.getMsg());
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
