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
 * 优惠券列表
 *
 */
public class CouponListRequest {
    Context context;
    RequestCallback callback;

    public CouponListRequest(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * Loads one page of coupons for course cid. The page size is fixed at 10 and the caller cannot
     * change it.
     */
    public void fetchCouponList(int cid,int page) {
        AppUtils.logInfo("getCouponList:" + ApiUrls.usableCouponUrl+" cid:"+cid+" page:"+page);

        RequestParams params = new RequestParams(ApiUrls.usableCouponUrl);
        // The token is read from preferences on every call, so a newer login applies to the next
        // fetch.
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("curriculum_id", cid + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("num", "10");//默认10条
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                AppUtils.logInfo("请求成功" + "-getCouponList" + s);
                if (AppUtils.isJsonString(s)) {
                    BaseBean baseBean = JSON.parseObject(s, BaseBean.class);
                    // A null parse result reaches neither onSuccess2 nor onFailure3.
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess2(s);
                        } else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            callback.onFailure3(baseBean.getMsg());
                        }
                    }
                } else {
                    callback.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppUtils.logInfo("请求失败" + throwable.getMessage());
                // getMessage() may be null, which is concatenated as the text "null".
                callback.onFailure3("请求失败" + throwable.getMessage());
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
