package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.ReviewCallback;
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
 * Starts payment for a course order and checks its status, reporting through ReviewCallback.
 * Status success arrives as onOrderPaid, and every status failure arrives as onOrderStatusFailure.
 */
public class PayRequest {
    Context context;
    ReviewCallback callback;

    public PayRequest(Context context, ReviewCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    /*调起支付*/
    public void fetchWxPayData(String id){
        RequestParams params = new RequestParams(ApiUrls.payCurriculumOrderUrl);
        AppUtils.logInfo("getWxData:"+ApiUrls.payCurriculumOrderUrl+" id:"+id);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type","android");
        // The argument is sent as the order id. pay_way is fixed to "wechat", so this call only
        // requests WeChat payment data.
        params.addBodyParameter("id",id);
        params.addBodyParameter("pay_way","wechat");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--getWxData"+result);
                if(AppUtils.isJsonString(result)) {
                    BaseDataBean baseBean = JSON.parseObject(result, BaseDataBean.class);
                    if(baseBean!=null){
                        if(baseBean.getCode() == AppConstants.CODE_SUCCESS){
                            // Only the data part is handed on, for the caller to start payment
                            // with.
                            callback.onSuccess(baseBean.getData());
                        }else if(baseBean.getCode()==2){
                            // Code 2 is checked before CODE_TOKEN_INVALID and goes to onPurchased with the
                            // server message, so it wins if the two ever share a value.
                            callback.onPurchased(baseBean.getMsg());
                        }else if(baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID){
                            AppUtils.redirectToLogin(context);
                        } else{
                            callback.onFailure(baseBean.getMsg());
                        }
                    }
                }else{
                    callback.onFailure("不是json格式");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // The failure text leaves out the exception message.
                callback.onFailure("请求失败");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /*检测订单状态*/
    public void checkOrderStatus(String orderId){
        RequestParams params = new RequestParams(ApiUrls.curriculumOrderStatusUrl);
        AppUtils.logInfo("checkOrderStatus:"+ApiUrls.curriculumOrderStatusUrl+" orderId:"+orderId);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type","android");
        params.addBodyParameter("id",orderId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--checkOrderStatus"+result);
                if(AppUtils.isJsonString(result)) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    if(baseBean!=null){
                        if(baseBean.getCode() == AppConstants.CODE_SUCCESS){
                            // A success code is reported through onOrderPaid with the raw JSON, so
                            // the caller reads the actual order status itself.
                            callback.onOrderPaid(result);
                        }else if(baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID){
                            // A CODE_TOKEN_INVALID reply opens login and fires no callback.
                            AppUtils.redirectToLogin(context);
                        } else{
                            // Server refusals, non-JSON replies and network errors all end in
                            // onOrderStatusFailure, so that callback cannot tell them apart.
                            callback.onOrderStatusFailure(baseBean.getMsg());
                        }
                    }
                }else{
                    callback.onOrderStatusFailure("不是json格式");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                callback.onOrderStatusFailure("请求失败");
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
