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
 * 获取试听课程列表
 */
public class CourseTryList {

    private Context context;
    RequestCallback listener;

    public CourseTryList(Context context, RequestCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Loads one page of ten audition courses. Unlike CourseList, curriculum_type is always sent,
     * even when it is 0, and a distance filter is added.
     */
    public void getCourseTryList(int curriculumType, int shieldPurchased, String order, String distance,
                                 String price, double lat, double lon, int page) {
        AppUtils.logInfo("getCourseTryList:" + ApiUrls.auditionUrl);

        RequestParams params = new RequestParams(ApiUrls.auditionUrl);
        params.addBodyParameter("curriculum_type", "" + curriculumType);
        params.addBodyParameter("shield_purchased", "" + shieldPurchased);
        params.addBodyParameter("order", order);
        // The distance, order and price strings are passed through without checks.
        params.addBodyParameter("distance", distance);
        params.addBodyParameter("price", price);
        // Coordinates go out as lat and lng in Java's double text form, so 31.2 becomes "31.2".
        params.addBodyParameter("lat", "" + lat);
        params.addBodyParameter("lng", "" + lon);
        params.addBodyParameter("page", "" + page);
        // The page size is fixed at 10.
        params.addBodyParameter("num", "10");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-试听课程列表" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // A null parse result reaches no callback.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            // The full JSON text goes to onSuccess2. There is no CODE_TOKEN_INVALID
                            // branch, so every non-success code ends in onFailure3.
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
                AppUtils.logInfo("请求失败" + ex.getMessage());
                listener.onFailure3("请求失败" + ex.getMessage());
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
