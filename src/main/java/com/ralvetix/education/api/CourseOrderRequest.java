package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 课程排序
 *
 */
public class CourseOrderRequest {
    Context context;
    RequestCallback callback;

    public CourseOrderRequest(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * Only types 1 to 4 select an endpoint. Any other type leaves url as the empty string.
     * audition is sent as is_audition.
     */
    public void fetchCourseOrder(int page, double lat, double lng, int audition, int type) {
        String url="";

        switch (type){
            case 1:
            url=ApiUrls.unpaidOrdersUrl;
                break;
            case 2:
                url=ApiUrls.unclassOrdersUrl;
                break;
            case 3:
                url=ApiUrls.unviewedOrdersUrl;
                break;
            case 4:
                url=ApiUrls.doneCurriculumOrdersUrl;
                break;
            default:
                break;
        }
        AppUtils.logInfo("getCourseOrder:" + url + " page:" + page+" lat:" + lat+" lng:" + lng+" coursetype:" + type);
        RequestParams params = new RequestParams(url);
        // The token is read from preferences on every call, so a newer login applies to the next
        // fetch.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("num", "10");
        // lat and lng go through Double.toString, so 30.5 becomes "30.5" but 0.0001 becomes
        // "1.0E-4".
        params.addBodyParameter("lat", lat + "");
        params.addBodyParameter("lng", lng + "");
        params.addBodyParameter("is_audition", audition + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                AppUtils.logInfo("请求成功" + "-getCourseOrder" + s);
                if (AppUtils.isJsonString(s)) {
                    BaseBean baseBean = JSON.parseObject(s, BaseBean.class);
                    // A null parse result reaches neither callback method.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess2(s);
                        } else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            callback.onFailure3(baseBean.getMsg());
                        }
                    }
                } else {
                    callback.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppUtils.logInfo("请求失败" + throwable.getMessage());
                callback.onFailure3("请求失败" + throwable.getMessage());

            }

            // Cancellation reaches neither callback method.
            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
