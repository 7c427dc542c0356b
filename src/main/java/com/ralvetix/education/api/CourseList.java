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
 * 获取课程列表
 */
public class CourseList {
    private Context context;
    RequestCallback listener;

    public CourseList(Context context, RequestCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Loads one page of courses. courseType 1 switches to the audition URL, and any other value
     * keeps the normal curriculum URL.
     */
    public void getCourseList(int curriculumType, int shieldPurchased, String order, String price,
                              double lat, double lon, int page, int courseType) {
        String url = ApiUrls.curriculumUrl;
        if (courseType == 1) {
            url = ApiUrls.auditionUrl;
        }
        AppUtils.logInfo("Course_List:" + url + " curriculum_type:" + curriculumType + " shield_purchased:" + shieldPurchased +
                " order:" + order + " price:" + price + " lat:" + lat + " lon:" + lon + " page:" + page + " courseType:" + courseType);

        RequestParams params = new RequestParams(url);
        // A zero or negative curriculumType leaves the parameter out entirely instead of sending
        // 0.
        if (curriculumType > 0) {
            params.addBodyParameter("curriculum_type", "" + curriculumType);
        }
        params.addBodyParameter("shield_purchased", "" + shieldPurchased);
        params.addBodyParameter("order", order);
        params.addBodyParameter("price", price);

        // Coordinates go out in Java's double text form, so 31.2 becomes "31.2".
        params.addBodyParameter("lat", "" + lat);
        // The field is named lng even though the argument is lon.
        params.addBodyParameter("lng", "" + lon);
        params.addBodyParameter("page", "" + page);
        // The page size is fixed at 10, and callers cannot change it.
        params.addBodyParameter("num", "10");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-课程列表" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // A null parse result reaches no callback.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            // The full JSON text goes to the listener rather than only the data
                            // part. There is no CODE_TOKEN_INVALID branch, so every non-success code ends
                            // in onFailure3.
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
