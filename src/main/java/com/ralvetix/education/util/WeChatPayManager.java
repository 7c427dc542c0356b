/*
 * Sends a WeChat Pay request built from a PayParams, whose toWeChatPayManager creates instances
 * through the package-private constructor. register creates the API object with
 * AppConstants.appId, registers the app id taken from the params, then fills in and sends the
 * PayReq.
 */
package com.ralvetix.education.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayManager {
    IWXAPI api;
    PayParams payParams;
    WeChatPayManager(PayParams params){
        payParams = params;
    }

    public void register(Context context){
        api = WXAPIFactory.createWXAPI(context, AppConstants.appId );
        api.registerApp(payParams.getAppId());
        // The request is built and sent on a new thread, reading the params at that moment.
        Runnable runnable = new Runnable(){
            @Override
            public void run() {
                PayReq request  = new PayReq();
                request.appId = payParams.getAppId();
                request.partnerId = payParams.getPartnerId();
                request.prepayId =payParams.getPrepayId();
                request.packageValue = payParams.getPackageValue();
                request.nonceStr = payParams.getNonceStr();
                request.timeStamp = payParams.getTimeStamp();
                request.sign = payParams.getSign();
                api.sendReq(request);
            }
        };

        Thread mythread = new Thread(runnable);
        mythread.start();
    }
}
