/*
 * Uploads one contract photo as a multipart POST and reports back through an OrderCallback. The
 * file and a type string from the caller go in the body, with the stored token and device type as
 * headers. A JSON reply with CODE_SUCCESS passes its data field to onContractPicUploaded.
 * CODE_TOKEN_INVALID redirects to login. Any other code, a non-JSON body or a transport error goes
 * to onContractPicUploadFailure.
 */
package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.OrderCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ContractPicUploader {
    Context context;
    OrderCallback view;
    public ContractPicUploader(Context context, OrderCallback view) {
        this.context = context;
        this.view = view;
    }
    /**
     * path must point to a readable file. type is sent unchanged as form text in the type field.
     */
    public void uploadContractPic(String path,String type){
        RequestParams params = new RequestParams(ApiUrls.photoUploadUrl);
        // Multipart is required so that the File body parameter is sent as a file part.
        params.setMultipart(true);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("file", new File(path));
        params.addBodyParameter("type", type);
        AppUtils.logInfo("Contract_Upload_pic:" + ApiUrls.photoUploadUrl + " path:" + path+" type:"+type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功 上传照片" + result);
                if (AppUtils.isJsonString(result)) {
                    // The reply is parsed as BaseDataBean so that only its data part reaches
                    // onContractPicUploaded.
                    BaseDataBean bean = JSON.parseObject(result, BaseDataBean.class);
                    // A null parse result calls neither callback method.
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            view.onContractPicUploaded(bean.getData());
                        } else if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // CODE_TOKEN_INVALID redirects to login and calls neither view method.
                            AppUtils.redirectToLogin(context);
                        } else
                            view.onContractPicUploadFailure(bean.getMsg());
                    }
                } else {
                    view.onContractPicUploadFailure("不是json格式");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // Transport errors report only the fixed text, without the exception message, and
                // the log line above does not include the cause either.
                view.onContractPicUploadFailure("请求失败");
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
