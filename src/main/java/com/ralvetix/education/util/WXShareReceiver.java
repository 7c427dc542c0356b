package com.ralvetix.education.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WXShareReceiver extends BroadcastReceiver {
    final WXShare share;

    WXShareReceiver(WXShare share) {
        this.share = share;
    }

    /**
     * The intent must carry a "result" extra. Nothing is reported when share.listener is null.
     * Code 0 calls onSuccess and -2 calls onCancel. Every other code calls onFail, and only -4 and
     * -5 get their own message.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String helloString;
        WXShare.Response resp = intent.getParcelableExtra("result");
        AppUtils.logInfo("type: " + resp.getType());
        AppUtils.logInfo("errCode: " + resp.errCode);
        if (this.share.listener != null) {
            if (resp.errCode ==0) {
                this.share.listener.onSuccess();
            } else if (resp.errCode==-2) {
                this.share.listener.onCancel();
            }else {

                switch (resp.errCode) {
                    case -4:
                        helloString="发送被拒绝";
                        break;

                    case -5:
                        helloString="不支持错误";
                        break;

                    default:
                        helloString="发送返回";
                        break;
                }
                this.share.listener.onFail(helloString);
            }
        }
    }
}
