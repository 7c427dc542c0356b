/*
 * Builds a WeChat authorisation request with a fixed scope and state and hands it to the shared
 * API from WXShare.api. The constructor keeps the application context where there is one, so the
 * request holds no screen.
 */
package com.ralvetix.education.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信授权登录：向微信客户端发起授权请求。
 * <p>
 * The answer (SendAuth.Resp with the code) comes back through the WeChat callback activity, not
 * through this class.
 */
public class WXLogin {

    /**
     * Sent as the request's state and returned unchanged by WeChat, so the answer can be matched.
     */
    public static final String STATE = "education_wx_login";

    private final Context context;

    public WXLogin(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * Asks WeChat for the user's authorisation (scope snsapi_userinfo).
     *
     * @return whether WeChat accepted the request (false when no WeChat client is there)
     */
    public boolean sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = STATE;
        // sendReq only hands the request to the WeChat client; true means it was handed over, not
        // that the user agreed.
        boolean sent = WXShare.api(context).sendReq(req);
        AppUtils.logInfo("wx auth sent: " + sent);
        return sent;
    }
}
