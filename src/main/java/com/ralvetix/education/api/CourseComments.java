package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.CommentCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取评论列表
 */
public class CourseComments {
    private Context context;
    CommentCallback listener;

    public CourseComments(Context context, CommentCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Loads one page of comments for course id. page and pageNum are sent unchecked: page 2 with
     * pageNum 10 sends page=2 and pagenum=10.
     */
    public void getCourseComments(int id, int page, int pageNum) {
        AppUtils.logInfo("comment:" + ApiUrls.curriculumViewListUrl + " id:" + id + " page:" + page);

        RequestParams params = new RequestParams(ApiUrls.curriculumViewListUrl);

        params.addBodyParameter("id", "" + id);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("pagenum", "" + pageNum);
        // No token header is attached to this request.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-comment" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseDataBean baseDataBean = JSON.parseObject(result, BaseDataBean.class);
                    // A null parse result reaches no callback.
                    if (baseDataBean != null) {
                        // There is no CODE_TOKEN_INVALID branch. Every non-success code goes to
                        // onFailure8 with the server message.
                        if (baseDataBean.getCode() == AppConstants.CODE_SUCCESS) {
                            listener.onSuccess6(baseDataBean.getData());
                        } else {
                            listener.onFailure8(baseDataBean.getMsg());
                        }
                    }
                } else {
                    listener.onFailure8("不是json格式");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                // An exception with no message produces text ending in "null".
                listener.onFailure8("请求失败" + ex.getMessage());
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
