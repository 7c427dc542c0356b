package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取课程类型
 */
public class CourseType {
    private Context context;
    RequestCallback listener;

    public CourseType(Context context, RequestCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Fetches the course types with no token and no parameters. On success the listener receives
     * the whole JSON text.
     */
    public void getCourseType() {
        AppUtils.logInfo("Course_Type:" + ApiUrls.curriculumTypeUrl);

        RequestParams params = new RequestParams(ApiUrls.curriculumTypeUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功课程类型" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // A null parse result reaches no callback.
                    if (baseBean != null) {
                        // There is no CODE_TOKEN_INVALID branch. Any non-success code goes to onFailure3
                        // with the server message.
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onSuccess2(result);
                        } else {
                            listener.onFailure3(baseBean.getMsg());
                        }
                    }
                } else {
                    listener.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // The exception message is dropped here, so the listener sees only the fixed
                // prefix.
                listener.onFailure3("请求失败");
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
