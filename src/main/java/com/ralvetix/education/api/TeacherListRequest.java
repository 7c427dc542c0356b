/*
 * Loads the teacher list of one organisation and hands the raw JSON reply to QuestionCallback on
 * success. fetchTeachers sends a GET without token headers and with only the organisation id, so
 * there is no paging. It then checks that the reply is JSON and parses it as BaseBean only to read
 * the code before routing.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.QuestionCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*教师列表*/

public class TeacherListRequest {

    private Context context;

    QuestionCallback callback;

    public TeacherListRequest(Context context, QuestionCallback callback) {

        this.context = context;

        this.callback = callback;

    }



    public void fetchTeachers(int orgId) {

        AppUtils.logInfo("teach:" + ApiUrls.organTeacherUrl + " id:" + orgId);

        RequestParams params = new RequestParams(ApiUrls.organTeacherUrl);

        // The id is sent as given, with no check that it is positive.
        params.addBodyParameter("organ_id", orgId + "");

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override

            public void onSuccess(String result) {

                AppUtils.logInfo("请求成功机构-教师" + result);

                if (AppUtils.isJsonString(result)) {

                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);

                    // A null parse result fires neither callback.
                    if (baseBean != null) {

                        // Every code other than success, including CODE_TOKEN_INVALID, lands in
                        // onFailure.
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {

                            // The whole reply string goes to the caller, which parses the teachers
                            // itself.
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

                // The exception is dropped, so the caller sees only the fixed failure text.
                callback.onFailure("请求失败");

            }

            // A cancelled request fires no callback.
            @Override

            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override

            public void onFinished() {

            }

        });

    }

}
