package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fetches the timetable; results go to the RequestCallback passed in.
 */
public class LessonTableApi {

    Context context;

    com.ralvetix.education.callback.RequestCallback callback;

    public LessonTableApi(Context context, com.ralvetix.education.callback.RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param date  开始时间
     */
    public void getLessonTable(String date){
        AppUtils.logInfo("Lesson_Table:"+ApiUrls.syllabusUrl+" date:"+date);
        final RequestParams params = new RequestParams(ApiUrls.syllabusUrl);
        // 添加头信息
        SharedPrefs sp = SharedPrefs.getInstance();
        // The stored user token goes in the XX-Token header.
        String token = sp.getString(AppConstants.userTokenKey);
        params.addHeader("XX-Token",token);
        params.addHeader("XX-Device-Type","android");
        // 时间
        params.addBodyParameter("date",date);

        x.http().get(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-Lesson_Table"+result);
                if (AppUtils.isJsonString(result)){
                    // Parsed as BaseBean because only code and msg are read.
                    BaseBean base = JSON.parseObject(result,BaseBean.class);
                    if (base != null){
                        if (base.getCode() == AppConstants.CODE_SUCCESS){
                            // Passes the full response text, not a data field, to onSuccess2.
                            callback.onSuccess2(result);
                        } else if (base.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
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
                // The throwable's message is appended to the fixed prefix.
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
