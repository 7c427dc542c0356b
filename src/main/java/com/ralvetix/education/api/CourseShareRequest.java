package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.FeedbackCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fetches share content for one course by numeric id and delivers it through FeedbackCallback.
 */
public class CourseShareRequest {
    FeedbackCallback callback;
    Context context;
    public CourseShareRequest(Context context, FeedbackCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadCourseShare(int id){
        RequestParams params = new RequestParams(ApiUrls.curriculumShareUrl);
        AppUtils.logInfo("Course_Detail_Share:"+ ApiUrls.curriculumShareUrl);
        // The id goes out as decimal text, so 12 becomes "12". No token or device headers are
        // attached to this GET.
        params.addBodyParameter("id", id +"");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--getShare" + result);
                if(AppUtils.isJsonString(result)) {
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    // A null parse result gives no callback.
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // data is passed on exactly as BaseDataBean holds it. Any further
                            // parsing is left to the caller.
                            callback.onSuccess(bean.getData());
                        } else if(bean.getCode() == AppConstants.CODE_TOKEN_INVALID){
                            // A login code redirects only. Neither onSuccess nor onFailure is
                            // called.
                            AppUtils.redirectToLogin(context);
                        }else {
                            callback.onFailure(bean.getMsg());
                        }
                    }
                }else{
                    callback.onFailure("不是json格式");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                callback.onFailure("请求失败" + ex.getMessage());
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
