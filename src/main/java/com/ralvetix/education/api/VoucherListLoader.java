package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Loads one page of the user's vouchers and hands the unparsed JSON to the RequestCallback.
 */
public class VoucherListLoader {
    Context context;
    RequestCallback view;

    public VoucherListLoader(Context context, RequestCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * verification and page are sent as decimal strings, e.g. page 3 becomes "3".
     */
    public void getVoucherList(int verification, int page) {
        RequestParams params = new RequestParams(ApiUrls.voucherUrl);
        AppUtils.logInfo("getVoucherList:" + ApiUrls.voucherUrl);
        params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
        params.addHeader("XX-Device-Type", "android");
        params.addBodyParameter("verification", verification + "");
        params.addBodyParameter("page", page + "");
        // Page size is fixed at 10. If the server counts pages from 1, page 3 covers records 21 to
        // 30.
        params.addBodyParameter("num", 10 + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功--getVoucherList" + result);
                if (AppUtils.isJsonString(result)) {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    if (bean != null) {
                        if (bean.getCode() == AppConstants.CODE_SUCCESS) {
                            // The whole response string goes to onSuccess2, so the caller parses
                            // the list itself.
                            view.onSuccess2(result);
                        } else if (bean.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else
                            view.onFailure3(bean.getMsg());
                    }
                } else {
                    view.onFailure3("不是json格式");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtils.logInfo("请求失败");
                // Unlike server-side failures, this message appends the exception text.
                view.onFailure3("请求失败" + ex.getMessage());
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
