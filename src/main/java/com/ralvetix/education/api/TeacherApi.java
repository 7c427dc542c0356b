package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.ExtendedCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles teacher requests for details, follow and the course list. Each kind of result goes to a
 * different ExtendedCallback method, so one listener can tell them apart. Details use onSuccess2,
 * follow uses onRetry and courses use onLoading. Failures go to onFailure3 for the first two and
 * to onCancel for courses.
 */
public class  TeacherApi {
    Context context;
    ExtendedCallback listener;

    public TeacherApi(Context context, ExtendedCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 教师详情
     */
    public void loadTeacher(int id){
        // Sends the stored token together with the teacher id.
        AppUtils.logInfo("teach:"+ApiUrls.teacherDetailUrl+" id:"+id);
        RequestParams params=new RequestParams(ApiUrls.teacherDetailUrl);
        //头部信息
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("id",""+id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功教师详情"+result);
                if(AppUtils.isJsonString(result)){
                    BaseDataBean dataBean= JSON.parseObject(result,BaseDataBean.class);
                    if(dataBean!=null){
                        if(dataBean.getCode()==AppConstants.CODE_SUCCESS){
                            listener.onSuccess2(dataBean.getData());
                        }
                        else if (dataBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        }
                        else {
                            listener.onFailure3(dataBean.getMsg());
                        }
                    }
                }
                else {
                    listener.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // The exception text is dropped here; the listener gets only the fixed message.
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
    /**
     * Follows the teacher with this id using the stored token. Success passes the data field to
     * onRetry. There is no login redirect, so a CODE_TOKEN_INVALID reply ends in onFailure3.
     */
    public void starTeacher(int id){
        AppUtils.logInfo("Teacher_Star:"+ApiUrls.followTeacherUrl+" id:"+id);
        RequestParams params=new RequestParams(ApiUrls.followTeacherUrl);
        //头部信息
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("id",""+id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                AppUtils.logInfo("请求成功教师详情-关注"+result);
                if(AppUtils.isJsonString(result)){
                    BaseDataBean dataBean= JSON.parseObject(result,BaseDataBean.class);
                    if(dataBean!=null){
                        if(dataBean.getCode()==AppConstants.CODE_SUCCESS){
                            listener.onRetry(dataBean.getData());
                        }
                        else {
                            listener.onFailure3(dataBean.getMsg());
                        }
                    }
                }
                else {
                    listener.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败"+ex.getMessage());
                listener.onFailure3("请求失败"+ex.getMessage());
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
     * 教师的课程
     */
    public void loadTeacherCourses(int teacherId,int pages ){
        // Sends no token. The page number comes from the caller and the page size is fixed at 10.
        AppUtils.logInfo("getTeacherDetailCourse:"+ApiUrls.teacherCurriculumUrl+" id:"+teacherId+" page:"+pages);
        RequestParams params=new RequestParams(ApiUrls.teacherCurriculumUrl);
        params.addBodyParameter("teacher_id",""+teacherId);
        params.addBodyParameter("page",""+pages);
        params.addBodyParameter("num","10");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功教师详情--课程"+result);
                if(AppUtils.isJsonString(result)){
                    BaseBean bean1= JSON.parseObject(result,BaseBean.class);
                    if(bean1!=null){
                        if(bean1.getCode()==AppConstants.CODE_SUCCESS){
                            // Raw JSON goes to onLoading for the caller to parse.
                            listener.onLoading(result);
                        }
                        else {
                            listener.onCancel(bean1.getMsg());
                        }
                    }
                }
                else {
                    listener.onCancel("不是json格式");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // Course-list failures go to onCancel rather than onFailure3, which keeps them
                // apart from detail and follow errors. The exception text is not passed on.
                listener.onCancel("请求失败");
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
