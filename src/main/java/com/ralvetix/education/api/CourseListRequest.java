/*
 * Loads one page of an organisation's courses and hands the raw JSON reply to VideoCallback on
 * success. fetchCourseList sends the organisation id, the page number and a fixed page size on a
 * GET without token headers. The xUtils callback checks that the reply is JSON, parses it as
 * BaseBean only to read the code, and routes it.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.VideoCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*机构课程列表*/

public class CourseListRequest {

    private Context context;

    VideoCallback callback;

    public CourseListRequest(Context context, VideoCallback callback) {

        this.context = context;

        this.callback = callback;

    }



    public void fetchCourseList(int orgId, int page) {

        AppUtils.logInfo("course:" + ApiUrls.organCurriculumUrl + " id:" + orgId);

        RequestParams params = new RequestParams(ApiUrls.organCurriculumUrl);

        params.addBodyParameter("organ_id", orgId + "");

        params.addBodyParameter("page", page + "");

        // Page size is fixed at 10, so the caller advances page to load more, and the page value
        // is passed through unchecked.
        params.addBodyParameter("num", "10");

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override

            public void onSuccess(String result) {

                AppUtils.logInfo("请求成功机构-课程" + result);

                if (AppUtils.isJsonString(result)) {

                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);

                    // A null parse result fires no callback.
                    if (baseBean != null) {

                        // Every code other than success, including CODE_TOKEN_INVALID, goes to onFailure
                        // with the server message. There is no login redirect.
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {

                            // The whole reply string is forwarded, so the caller parses the course
                            // list itself.
                            callback.onSuccess(result);

                        } else {

                            callback.onFailure(baseBean.getMsg());

                        }

                    }

                } else {

                    callback.onFailure("不是json格式");

                }

            }

            @Override

            public void onError(Throwable ex, boolean isOnCallback) {

                AppUtils.logInfo("请求失败");

                // The exception's message is dropped, and the caller gets only the fixed text.
                callback.onFailure("请求失败");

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
