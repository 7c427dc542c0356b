/*
 * Turns a share-result broadcast into callbacks on the owning WXShare's listener. The
 * WXShare.Response in the "result" extra is logged, then its error code picks onSuccess, onCancel
 * or onFail; with no listener set, only the logging happens.
 */
package com.ralvetix.education.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

class WXShareReceiver extends BroadcastReceiver {
    final WXShare share;

    WXShareReceiver(WXShare share) {
        this.share = share;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message;
        WXShare.Response resp = intent.getParcelableExtra("result");
        AppUtils.logInfo("type: " + resp.getType());
        AppUtils.logInfo("errCode: " + resp.errCode);
        if (this.share.listener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                this.share.listener.onSuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                this.share.listener.onCancel();
            }else {

                // Every code other than success and user cancel lands in onFail; denied and
                // unsupported get their own messages, and any other code gets the generic one.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        message="发送被拒绝";
                        break;

                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        message="不支持错误";
                        break;

                    default:
                        message="发送返回";
                        break;
                }
                this.share.listener.onFail(message);
            }
        }
    }
}
