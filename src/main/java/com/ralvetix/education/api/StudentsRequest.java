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
 * Fetches the signed-in user's students. Results go to RequestCallback through onSuccess2 and
 * onFailure3.
 */
public class StudentsRequest {

    Context context;

    RequestCallback callback;

    public StudentsRequest(Context context, RequestCallback callback){

        this.context = context;

        this.callback = callback;



    }



    /*获取所有的添加学生*/

    public void fetchStudents(){

        AppUtils.logInfo("getStudents:"+ ApiUrls.allStudentsUrl);

        RequestParams params = new RequestParams(ApiUrls.allStudentsUrl);

        // The stored token is sent with every call. A reply whose code equals
        // AppConstants.CODE_TOKEN_INVALID leads to the login screen instead of any callback.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));

        params.addHeader("XX-Device-Type","android");

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override

            public void onSuccess(String result) {

                AppUtils.logInfo("请求成功-getStudents"+result);

                if(AppUtils.isJsonString(result)) {

                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);

                    // If parsing returns null, neither callback fires.
                    if(baseBean!=null){

                        if(baseBean.getCode() == AppConstants.CODE_SUCCESS){



                            // The whole raw JSON string is passed on, so the caller parses the
                            // student list itself.
                            callback.onSuccess2(result);

                        }else if(baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID){

                            AppUtils.redirectToLogin(context);

                        } else{

                            callback.onFailure3(baseBean.getMsg());

                        }

                    }

                }else{

                    callback.onFailure3("不是json格式");

                }

            }

            @Override

            public void onError(Throwable ex, boolean isOnCallback) {

                AppUtils.logInfo("请求失败"+ex.getMessage());

                callback.onFailure3("请求失败"+ex.getMessage());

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
