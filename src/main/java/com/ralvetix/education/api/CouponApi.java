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
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

//获取代金券列表
public class CouponApi {
    Context context;
    RequestCallback callback;

    public CouponApi(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Loads one page of coupons, 10 per page, filtered by status, using the stored token.
     */
    public void fetchCoupons(int type, int page) {
        AppUtils.logInfo("getCouponList:" + ApiUrls.couponUrl + " type:" + type + " page:" + page);
        RequestParams params = new RequestParams(ApiUrls.couponUrl);
        String token = SharedPrefs.getInstance().getString(AppConstants.userTokenKey);
        params.addHeader("XX-Token", token);
        params.addHeader("XX-Device-Type", "android");
        //无类型-全部,notUse未使用，used已使用，expired已过期
        String coupon_type="";
        // 1 maps to notUse, 2 to used and 3 to expired. Any other type, 0 included, leaves
        // coupon_type as initialised and still sends the type key, which the note above treats as
        // all coupons.
        switch (type) {
            case 1:
                coupon_type = "notUse";
                break;
            case 2:
                coupon_type = "used";
                break;
            case 3:
                coupon_type = "expired";
                break;
        }
        params.addBodyParameter("type", coupon_type);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("num", "10");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-getCouponList" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess2(result);
                        } else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // A login-expired reply redirects to login and gives the callback
                            // nothing.
                            AppUtils.redirectToLogin(context);
                        } else {
                            callback.onFailure3(baseBean.getMsg());
                        }
                    }
                } else
                    callback.onFailure3("不是json格式");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败" + ex.getMessage());
                // If getMessage() is null the text ends in "null".
                callback.onFailure3("请求失败" + ex.getMessage());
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
