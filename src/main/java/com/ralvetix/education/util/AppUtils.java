/*
 * Static helpers with no state of their own; what they share lives in SharedPrefs. The stored
 * token decides login status and, together with the stored phone, which prompt redirectToLogin
 * shows. The screen size written by saveScreenSize is read back by the two setHeightByScreen
 * methods, so it has to be saved before they run. Both Glide loaders normalize a URL the same way
 * before loading it, and the remaining helpers format values, size or measure views, and query the
 * package manager.
 */
package com.ralvetix.education.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralvetix.education.R;
import com.ralvetix.education.ue.ui.LoginActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 工具类
 * 包括：
 * - 前往登录
 * - 判断是否登录
 * - 格式化距离
 */
public class AppUtils {
    /**
     * 打印日志
     * @param info
     */
    public static void logInfo(String info){
        Log.i("tag", info);
    }
    /**
     * 前往登录，并显示提示
     * @param context
     */
    public static void redirectToLogin(Context context){
        // Opens the login screen first (as a new task when called with the application
        // context), then chooses between two toast messages by the stored token and phone.
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an Activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        SharedPrefs prefs = SharedPrefs.getInstance();
        // An empty token while a phone is still stored gives the timed-out message; every other
        // combination, including a stored token or neither value, gives the plain prompt.
        if(TextUtils.isEmpty(prefs.getString(AppConstants.userTokenKey)) && !TextUtils.isEmpty(prefs.getString(AppConstants.userPhoneKey))){
            ToastHelper.showToast("登录超时，请重新登录后再操作");
        }else {
            ToastHelper.showToast("请登录后再操作");
        }
    }
    /**
     * Logged in means the string stored under userTokenKey is non-empty. Whether one is stored is
     * also written to the log, never the token itself.
     */
    public static boolean isLoggedIn(){
        logInfo("token:"+(TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.userTokenKey)) ? "empty" : "present"));
        return !TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.userTokenKey)) ;
    }
    /**
     * ACTION_DIAL only fills in the dialer and places no call. Any exception, such as a null phone
     * or no app handling the intent, ends in the error toast.
     */
    public static void dialPhone(String phone, Activity activity){
        try {
            // Only a number with exactly one hyphen and more than four characters before it is
            // rewritten: "01012345678-802" becomes "01012345678,802", the comma being the dialer's
            // pause, while "010-12345678" stays unchanged.
            if(phone.split("-").length==2) {
                if(phone.split("-")[0].length()>4){
                    phone = phone.replace("-",",");
                }
            }
            logInfo("no phone pre:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }catch (Exception e){
            ToastHelper.showToast("拨打电话有误");
        }
    }

    /**
     * Below 1000 the value is truncated to whole meters (999.9 gives "999m"); 1000 through 10000
     * shows km with one decimal in the default locale (2360 gives "2.4km"); anything larger, or
     * NaN since both comparisons fail, gives ">10km".
     */
    public static String formatDistance(double distance){
        if(distance<1000){
            return (int)distance+"m";
        }else if(distance>=1000&&distance<=10000){
            return String.format("%.1f",distance/1000)+"km";
        }else{return ">10km";}
    }



    /**
     * 加载图片
     * @param context
     * @param imageView
     * @param imageUrl
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl) {
        if(!TextUtils.isEmpty(imageUrl)){
            // JSON-escaped slashes are unescaped first, so "upload\/a.jpg" becomes "upload/a.jpg";
            // a value not starting with "http", which also covers "https", is then taken as
            // site-relative and becomes ApiUrls.siteUrl + "upload/a.jpg".
            if(imageUrl.contains("\\/")){
                imageUrl = imageUrl.replace("\\/","/");
            }
            String urlStr= "";
            if(!imageUrl.startsWith("http")){
                urlStr =ApiUrls.siteUrl+imageUrl;
            }else {
                urlStr = imageUrl;
            }

            // The disk cache keeps the decoded, center-cropped result, and thumbnail(0.1f) shows a
            // tenth-size version while the full image loads.
            RequestOptions para = new RequestOptions().placeholder(R.mipmap.home_no).error(R.drawable.load_error)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop();
            Glide.with(context).load(urlStr).thumbnail(0.1f).apply(para).into(imageView);
        }
    }
    public static void loadBlurredImage(Context context, ImageView imageView, String imageUrl) {
        if(!TextUtils.isEmpty(imageUrl)){
            // Same URL normalization as loadImage.
            if(imageUrl.contains("\\/")){
                imageUrl = imageUrl.replace("\\/","/");
            }
            String urlStr= "";
            if(!imageUrl.startsWith("http")){
                urlStr =ApiUrls.siteUrl+imageUrl;
            }else {
                urlStr = imageUrl;
            }
            // Corners are rounded by 10 px and the bitmap is sized to 300x300; there is no center
            // crop here.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                    .override(300,300)
                    .placeholder(R.mipmap.home_no)
                    .error(R.drawable.load_error)
                    ;
            Glide.with(context).load(urlStr).thumbnail(0.1f).apply(options).into(imageView);
        }
    }
    /**
     * Loads a share icon synchronously (off the main thread only), scaled to fit within 120x120,
     * after unescaping JSON-style slashes ("a\/b" becomes "a/b"). A failed load shows errorId;
     * any exception gives the bundled fallbackId image instead.
     */
    public static Bitmap loadShareIcon(Context context, String url, int errorId, int fallbackId) {
        // A null url throws at contains and so also returns the fallback image.
        try {
            if (url.contains("\\/")) {
                url = url.replace("\\/", "/");
            }
            return Picasso.with(context.getApplicationContext()).load(url).resize(120, 120).centerInside().error(errorId).get();
        } catch (Exception e) {
            return BitmapFactory.decodeResource(context.getResources(), fallbackId);
        }
    }

    /**
     * 检测微信是否安装
     *
     * @param context
     *            上下文
     * @return 是否安装
     */
    public static boolean isWeChatInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            // Package names are compared exactly; a null list from the package manager counts as
            // not installed.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 判断是否是json结构
     */
    public static boolean isJsonString(String str){
        // Only the first character is checked, so "[abc" counts as JSON while " {}" with a leading
        // space does not; null or empty gives false.
        boolean jsonFlag = false;
        if (!TextUtils.isEmpty(str)){
            //先截取第一位
            char   first   =   str.substring(0,1).toCharArray()[0];
            if(first=='{' || first=='['){
                jsonFlag = true;
            }
        }
        return jsonFlag;
    }

    /**
     * Stores the current display size in pixels; width and height swap on rotation, so the saved
     * values reflect the orientation at the time of the call.
     */
    public static void saveScreenSize(Activity context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        logInfo("screen width:"+width+" height:"+height);
        SharedPrefs.getInstance().putInt(AppConstants.screenHeightKey,height);
        SharedPrefs.getInstance().putInt(AppConstants.screenWidthKey,width);
    }

    /**
     * 设置view的宽、高
     * @param view
     * @param width
     * @param height
     */
    public static void setViewSize(View view,int width,int height){
        // Fresh params replace the old ones, dropping any margins or weight set earlier.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        if(view instanceof ImageView){
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * 设置view的宽、高
     * @param view
     * @param width  像素
     * @param height 像素
     */
    public static void setViewSizeWithRule(View view,int width,int height,int RULE){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RULE);
        view.setLayoutParams(layoutParams);
        if(view instanceof ImageView){
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }


    /**
     * 设置view的高度，根据屏幕高度按比例
     * @param view
     * @param base 比例的分子，比如300
     * @param multi 比例的分母，比如640
     */
    public static void setHeightByScreenHeight(View view,int base,int multi){
        // Needs saveScreenSize to have run and the view to already have layout params. Multiplying
        // before dividing keeps integer precision: height 1920, base 300, multi 640 gives
        // 576000/640 = 900 px; a multi of 0 throws ArithmeticException.
        int height = SharedPrefs.getInstance().getInt(AppConstants.screenHeightKey);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height*base/multi;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置view的高度，根据屏幕宽度按比例
     * @param view
     * @param base 比例的分子，比如300
     * @param multi 比例的分母，比如640
     */
    public static void setHeightByScreenWidth(View view,int base,int multi){
        // Same computation against the stored width: 1080*300/640 = 324000/640 = 506 px, with the
        // remainder truncated.
        int width = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = width*base/multi;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Measures with UNSPECIFIED specs in both directions, so the result is the view's own desired
     * height with no parent limit; this works before layout, and the measured width is updated
     * too.
     */
    public  static int measureViewHeight(View view) {
        measureView(view);
        return view.getMeasuredHeight();
    }

    private static void measureView(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        int versioncode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versioncode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            logInfo("本软件的版本。。"+versioncode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * A null list gives null and a one-element list returns that element itself; otherwise the
     * separator goes only between items, so ["a","b","c"] with "," gives "a,b,c", and an empty
     * list gives "".
     */
    public static String joinList(List<String> list,String split){
        String str = null;
        if (list == null){
            str = null;
        }
        else if (list.size() == 1){
            str = list.get(0);
        }
        else {
            StringBuilder sb = new StringBuilder();
            boolean begin = true;
            for (String value: list){
                if (begin) begin = false;
                else {
                    sb.append(split);
                }
                sb.append(value);
            }
            str = sb.toString();
        }
        return str;
    }
}
