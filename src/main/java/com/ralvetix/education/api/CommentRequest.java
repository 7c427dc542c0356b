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
 * Posts a course review for the signed-in user. The outcome goes through the RequestCallback 2/3
 * pair: onSuccess2 on success, onFailure3 on failure.
 */
public class CommentRequest {
    RequestCallback callback;
    Context context;

    public CommentRequest(Context context, RequestCallback callback){
        this.context = context;
        this.callback = callback;
    }

    /**
     * score is sent as decimal text, so 4 becomes "4". The concatenation on id turns a null id
     * into the literal text "null".
     */
    public void submitComment(String id, String view, int score){
        AppUtils.logInfo("comment:" + ApiUrls.curriculumViewUrl +
                " score:" + score + " id:" + id +" view:" + view);
        RequestParams params = new RequestParams(ApiUrls.curriculumViewUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type","android");
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("view", view);
        params.addBodyParameter("score", score + "");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-comment" + result);
                if(AppUtils.isJsonString(result)) {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    // A body that parses to null gives no callback at all, so the caller gets
                    // neither success nor failure.
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // Only the server message is forwarded on success. Any data field in
                            // the reply is ignored.
                            callback.onSuccess2(bean.getMsg());
                        } else if(bean.getCode() == AppConstants.CODE_TOKEN_INVALID){
                            // The login code only redirects to login. No callback fires, so a
                            // caller waiting on the result is never released.
                            AppUtils.redirectToLogin(context);
                        }else {
                            callback.onFailure3(bean.getMsg());
                        }
                    }
                }else{
                    callback.onFailure3("不是json格式");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                callback.onFailure3("请求失败" + ex.getMessage());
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
