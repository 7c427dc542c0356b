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

public class AddStudentRequest {



    Context context;

    RequestCallback callback;



    public AddStudentRequest(Context context, RequestCallback callback){

        this.context = context;

        this.callback = callback;



    }



    /*添加或编辑学生*/

    public void saveStudent(String name,String birthday,int sex,String region,int isDefault,int id){

        // The id picks the endpoint. Above 0 it edits that student; 0 or less adds a new one.
        String url;

        if(id>0){

            url = ApiUrls.editStudentUrl;

        }else{

            url = ApiUrls.addStudentUrl;

        }



        RequestParams params = new RequestParams(url);

        AppUtils.logInfo("addStudent:"+url+" name:"+name+" bir:"+birthday+" def:"+isDefault +" id:"+id);

        params.addHeader("XX-Token",SharedPrefs.getInstance().getString(AppConstants.userTokenKey));

        params.addHeader("XX-Device-Type","android");

        params.addBodyParameter("name",name);

        params.addBodyParameter("birthday",birthday);

        params.addBodyParameter("region",region);

        // sex and isDefault go out as decimal strings; for example, isDefault 1 is sent as "1".
        params.addBodyParameter("sex",sex+"");

        params.addBodyParameter("is_default",isDefault+"");

        // id is sent in both cases, so an add carries "0" or the negative value it was given.
        params.addBodyParameter("id",id+"");

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override

            public void onSuccess(String result) {

                AppUtils.logInfo("请求成功--addStudent"+result);

                if(AppUtils.isJsonString(result)) {

                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);

                    // If parsing returns null, neither callback fires.
                    if(baseBean!=null){

                        if(baseBean.getCode() == AppConstants.CODE_SUCCESS){



                            // Success hands the caller the server's message, not any data.
                            callback.onSuccess2(baseBean.getMsg());

                        }else if(baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID){

                            // A CODE_TOKEN_INVALID reply opens login and fires no callback.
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

                AppUtils.logInfo("请求失败");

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
