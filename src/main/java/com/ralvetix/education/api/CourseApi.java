package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Student and order requests; results go to the StudentCallback passed in.
 */
public class CourseApi {

    Context context;

    com.ralvetix.education.callback.StudentCallback callback;

    public CourseApi(Context context, com.ralvetix.education.callback.StudentCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 获取最新孩子信息
     */
    public void getLastStudentInfo(){
        AppUtils.logInfo("getLastStudentInfo:"+ApiUrls.defaultStudentUrl);
        final RequestParams params = new RequestParams(ApiUrls.defaultStudentUrl);
        // 添加头信息
        SharedPrefs sp = SharedPrefs.getInstance();
        String token = sp.getString(AppConstants.userTokenKey);
        params.addHeader("XX-Token",token);
        params.addHeader("XX-Device-Type","android");
        x.http().get(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功课程类型"+result);
                if (AppUtils.isJsonString(result)){
                    BaseDataBean base = JSON.parseObject(result,BaseDataBean.class);
                    if (base != null){
                        // CODE_TOKEN_INVALID is not special-cased here, so it reaches onFailure9 with the
                        // server message.
                        if (base.getCode() == AppConstants.CODE_SUCCESS){
                            callback.onSuccess7(base.getData());
                        } else {
                            callback.onFailure9(base.getMsg());
                        }
                    }
                } else {
                    // Replies that are not JSON go to onFailure9; null parse results call nothing.
                    callback.onFailure9("不是json格式");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppUtils.logInfo("请求失败"+throwable.getMessage());
                // The throwable's message is appended to the fixed prefix.
                callback.onFailure9("请求失败"+throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * @param curriculum_id  课程ID
     * @param student_id     学生id
     * @param try_date_id    体验课时间id
     */
    public void commitCourse(int curriculum_id, int student_id, String coupon, int try_date_id){
        // try_date_id is sent under the name time_id, and coupon is sent as given.
        final RequestParams params = new RequestParams(ApiUrls.createCurriculumOrderUrl);
        AppUtils.logInfo("Commit_Course:"+ApiUrls.createCurriculumOrderUrl+" curriculum_id:"+curriculum_id+" studentId:"+student_id+" try_date_id:"+try_date_id);
        // 添加头信息
        SharedPrefs sp = SharedPrefs.getInstance();
        String token = sp.getString(AppConstants.userTokenKey);
        params.addHeader("XX-Token",token);
        params.addHeader("XX-Device-Type","android");
        // 课程id
        params.addBodyParameter("curriculum_id",""+curriculum_id);
        // 学生id
        params.addBodyParameter("student_id",""+student_id);
        // 课时id
        params.addBodyParameter("time_id",""+try_date_id);
        // 优惠券
        params.addBodyParameter("coupon",coupon);

        x.http().post(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--创建课程订单"+result);
                if (AppUtils.isJsonString(result)){
                    // Parsed as BaseBean because only code and msg are read.
                    BaseBean base = JSON.parseObject(result,BaseBean.class);
                    if (base != null){
                        // Success passes the whole response text, not just data, to onRawSuccess.
                        if (base.getCode() == AppConstants.CODE_SUCCESS){
                            callback.onRawSuccess(result);
                        } else if (base.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            callback.onRawFailure(base.getMsg());
                        }
                    }
                } else {
                    callback.onRawFailure("不是json格式");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The throwable's detail is dropped; onRawFailure always gets the same fixed text.
                AppUtils.logInfo("请求失败");
                callback.onRawFailure("请求失败");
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
