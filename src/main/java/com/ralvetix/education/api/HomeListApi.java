/*
 * Loads the home page's recommendation lists of teachers, organisations, courses and newest
 * products from four separate URLs. Each fetch method is independent, sends no token, headers or
 * parameters, and can be called alone or in any order. Every reply goes through the same JSON
 * check and code test, and on success the raw JSON string goes to the TeacherCallback method that
 * matches that list. Cancellation and completion are ignored, so no callback fires for a cancelled
 * request.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.TeacherCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fetches the four home-page recommendation lists. All four share one TeacherCallback, so each
 * list reports success through a different callback method. Every failure path, whatever the list,
 * goes through onHomeListFailure.
 */
public class HomeListApi {
     private Context context;
    /**
     * Shared by all four requests. When several fetches run together their replies can come back
     * in any order, so each list is handled by its own success method, while failures can't be
     * told apart by the method they arrive on.
     */
    TeacherCallback callback;

    public HomeListApi(Context context, TeacherCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Requests the recommended teachers. A success code passes the raw JSON string to onTeachersLoaded.
     */
    public void fetchTeachers() {
        AppUtils.logInfo("getTeacher:"+ ApiUrls.teacherRecommendUrl);
        RequestParams params = new RequestParams(ApiUrls.teacherRecommendUrl);
        // The call returns before the reply arrives; the anonymous callback below handles the
        // reply when it comes.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getTeacher"+result);
                // A body that fails the JSON check is never parsed and is reported with a fixed
                // message instead of the server's.
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // If parsing yields null, neither a success nor a failure method is called for
                    // this list.
                    if (baseBean != null) {
                        // Only AppConstants.CODE_SUCCESS counts as success. Any other code goes to
                        // onHomeListFailure with the server's message; this class does no login redirect.
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onTeachersLoaded(result);
                        } else {
                            callback.onHomeListFailure(baseBean.getMsg());
                        }
                    }
                } else
                    callback.onHomeListFailure("不是json格式");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The log and the failure message both append ex.getMessage(); a null message
                // shows up as the word null.
                AppUtils.logInfo("请求失败"+ex.getMessage());
                callback.onHomeListFailure("请求失败" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests the recommended organisations.
     */
    public void fetchOrgs() {
        // Same flow as fetchTeachers, differing only in the URL, the log tag and the success
        // method, onOrgsLoaded.
        AppUtils.logInfo("getOrg:"+ApiUrls.organRecommendUrl);
        RequestParams params = new RequestParams(ApiUrls.organRecommendUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getOrg"+result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // A null bean here also ends the reply with no callback.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onOrgsLoaded(result);
                        } else {
                            callback.onHomeListFailure(baseBean.getMsg());
                        }
                    }
                } else
                    callback.onHomeListFailure("不是json格式");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request errors land here and are reported through the shared failure method with
                // a prefixed message.
                AppUtils.logInfo("请求失败"+ex.getMessage());
                callback.onHomeListFailure("请求失败" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests the recommended courses. Their success arrives through onCoursesLoaded.
     */
    public void fetchCourses() {
        // Apart from curriculumRecommendUrl and its log tag, the steps match fetchTeachers.
        AppUtils.logInfo("getCourse:"+ApiUrls.curriculumRecommendUrl);
        RequestParams params = new RequestParams(ApiUrls.curriculumRecommendUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getCourse"+result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onCoursesLoaded(result);
                        } else {
                            // Any code other than CODE_SUCCESS reaches this branch, so the
                            // receiver gets the server's msg text with nothing marking it as
                            // coming from the course list.
                            callback.onHomeListFailure(baseBean.getMsg());
                        }
                    }
                } else
                    callback.onHomeListFailure("不是json格式");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败"+ex.getMessage());
                callback.onHomeListFailure("请求失败" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests the newest products. Their success arrives through onProductsLoaded.
     */
    public void fetchProducts() {
        // No page or count parameters are sent with this request.
        AppUtils.logInfo("getProduct:"+ApiUrls.newestUrl);
        RequestParams params = new RequestParams(ApiUrls.newestUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getProduct"+result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onProductsLoaded(result);
                        } else {
                            callback.onHomeListFailure(baseBean.getMsg());
                        }
                    }
                } else
                    callback.onHomeListFailure("不是json格式");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As in the other three methods, the error text is the prefix followed by the
                // exception message.
                AppUtils.logInfo("请求失败"+ex.getMessage());
                callback.onHomeListFailure("请求失败" + ex.getMessage());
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
