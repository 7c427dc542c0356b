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

//获取商品列表
public class MallGoodsApi {
    Context context;
    RequestCallback callback;

    public MallGoodsApi(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Loads one page of mall goods for a category, sorted as order_score asks. The stored token
     * goes in XX-Token, and a CODE_TOKEN_INVALID reply sends the user to the login screen.
     */
    public void fetchMallGoods(int goods_category,
                               int page,
                               int shield_cant_bay,//大于0时只看可购买的商品
                               int order_score
    ) {
        RequestParams params = new RequestParams(ApiUrls.shopUrl);
        AppUtils.logInfo("Mall_category_list:" + ApiUrls.shopUrl+" goods_category:"+goods_category+" page"+page+" shield_cant_bay:"+shield_cant_bay+" order_score:"+order_score);
        // The token is read on every call, so a login that happens after construction is picked
        // up.
        String token = SharedPrefs.getInstance().getString(AppConstants.userTokenKey);
        params.addHeader("XX-Token", token);
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("goods_category", goods_category + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("order_score", order_score + "");
        //不大于0时不传
        if (shield_cant_bay > 0) {
            params.addBodyParameter("shield_cant_buy", shield_cant_bay + "");
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--商城列表" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    if (baseBean != null) {
                        if (baseBean.getCode() == AppConstants.CODE_SUCCESS) {
                            callback.onSuccess2(result);
                        } else if (baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            // On this branch the callback gets neither onSuccess2 nor onFailure3.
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
                AppUtils.logInfo("请求失败");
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
