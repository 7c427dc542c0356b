/*
 * Sends web-page and image messages to WeChat through one private send path. Both public builders
 * fill a WXMediaMessage and attach a thumbnail from thumbData, and send wraps that in a request
 * with a timestamped transaction and the caller's scene. The API object comes from api, which
 * prefers the application's instance. Listening for results is separate state: register and
 * unregister toggle one receiver on the local broadcast manager, and a flag makes repeated calls
 * do nothing.
 */
package com.ralvetix.education.util;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.ralvetix.education.EducationApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享：网页链接或图片，发给好友或朋友圈。
 * <p>
 * The scene is passed to WeChat as given: 0 is a chat (SendMessageToWX.Req.WXSceneSession) and 1 is
 * Moments (WXSceneTimeline). Sending only hands the request to the WeChat client; without one,
 * sendReq returns false and nothing is shared. The outcome comes back later as a local broadcast
 * {@link #ACTION_SHARE_RESPONSE} carrying a {@link Response} under "result", which the receiver
 * registered by {@link #register()} passes on to {@link #listener}.
 */
public class WXShare {

    /**
     * Action of the local broadcast that carries a share result (extra "result", a Response).
     */
    public static final String ACTION_SHARE_RESPONSE = "com.ralvetix.education.action.WX_SHARE_RESPONSE";

    /**
     * The thumbnail's longer side, in pixels.
     */
    private static final int THUMB_SIZE = 150;

    private final Context context;
    private final WXShareReceiver receiver;
    /**
     * True exactly while receiver is registered with the local broadcast manager.
     */
    private boolean registered = false;

    /**
     * Told about each share result by {@link WXShareReceiver}; nothing is reported while it is null.
     */
    OnResponseListener listener;

    public WXShare(Context context) {
        // The application context outlives the screen, so register and unregister use the same one.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        // The receiver is given this instance so it can reach listener when a result arrives.
        this.receiver = new WXShareReceiver(this);
    }

    /**
     * Starts listening for share results. Pair with {@link #unregister()}.
     */
    public void register() {
        // Registering the same receiver twice would deliver each result to it twice; the flag
        // stops that.
        if (!registered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_SHARE_RESPONSE));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * Shares a web page; the same as {@link #shareWebPage}.
     */
    public boolean share(int scene, Context context, String url, String title, String description, Bitmap thumb) {
        // Keeps its own return value, so callers that ignore it cannot tell a missing WeChat
        // client from a sent share.
        return shareWebPage(scene, context, url, title, description, thumb);
    }

    /**
     * Shares a link with a title, a description and a thumbnail. The bitmap is only read during the
     * call, so the caller may recycle it afterwards. The context argument is not needed: the one
     * given to the constructor is used.
     *
     * @return whether WeChat accepted the request (false when no WeChat client is there)
     */
    public boolean shareWebPage(int scene, Context context, String url, String title, String description, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A null or recycled bitmap is skipped and the link goes without a thumbnail, since
        // compressing a recycled bitmap throws.
        if (thumb != null && !thumb.isRecycled()) {
            msg.thumbData = thumbData(thumb);
        }
        return send(scene, msg, "webpage");
    }

    /**
     * Shares a picture, e.g. a screenshot of a report.
     */
    public boolean shareImage(int scene, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            AppUtils.logInfo("wx share: no image");
            return false;
        }
        // The whole bitmap goes in as the image object and a scaled copy as its thumbnail, so both
        // must be readable during this call.
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumbData(bitmap);
        return send(scene, msg, "img");
    }

    private boolean send(int scene, WXMediaMessage msg, String kind) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Example: kind "img" and a clock of 1234 ms give "img1234"; two requests of one kind in
        // the same millisecond share a transaction.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        boolean sent = api(context).sendReq(req);
        AppUtils.logInfo("wx share " + kind + " scene " + scene + " sent: " + sent);
        return sent;
    }

    /**
     * The application's WeChat API, or a new one registered with the app id while the application
     * has not set it up yet.
     */
    static IWXAPI api(Context context) {
        // The application's instance is used whenever it is set; the fallback is built afresh on
        // each call that finds it null and is not stored back.
        IWXAPI api = EducationApplication.wxApi;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, AppConstants.appId, true);
            api.registerApp(AppConstants.appId);
        }
        return api;
    }

    /**
     * Scales the bitmap to fit THUMB_SIZE and compresses it as JPEG, lowering the quality until it
     * is within WeChat's thumbnail limit.
     */
    private static byte[] thumbData(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Example: 600x400 gives scale 150/600 = 0.25 and a 150x100 thumbnail; 100x50 keeps scale
        // 1 and its size. The Math.max(1, …) guards stop a zero side from dividing by zero or
        // making an empty bitmap.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(1, Math.max(w, h)));
        // createScaledBitmap returns the source itself when the size is unchanged, which is why
        // only a distinct copy is recycled below.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Quality tries 90, 80, … down to 20 and stops at the first result within
        // THUMB_LENGTH_LIMIT; if 20 is still too large, that result is returned anyway.
        do {
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 10);
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Outcome of a share, as reported by WeChat.
     */
    public interface OnResponseListener {
        void onSuccess();

        void onCancel();

        void onFail(String message);
    }

    /**
     * A WeChat response (type and error code) that can travel in an Intent.
     */
    public static class Response implements Parcelable {
        /**
         * 0 ok, -2 cancelled by the user, -4 denied, -5 unsupported; other values are other errors.
         */
        public int errCode;
        /**
         * Kept as given by WeChat and only read back through getType.
         */
        private int type;

        /**
         * Reads in the order writeToParcel writes, errCode then type; changing one order without
         * the other swaps the two fields.
         */
        protected Response(Parcel in) {
            errCode = in.readInt();
            type = in.readInt();
        }

        public int getType() {
            return type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(errCode);
            dest.writeInt(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this CREATOR to rebuild a Response from the "result" extra of the share
         * broadcast.
         */
        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel in) {
                return new Response(in);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };
    }
}
