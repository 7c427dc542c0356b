/*
 * Sets up the app when the process starts and keeps static lists of open activities so they can be
 * finished together. onCreate stores the object in instance before the SDK calls, and each of
 * those calls receives that reference. xUtils, LitePal, Umeng and a WeChat API handle are
 * initialised in that order, and then a reflective step adjusts the hidden-API warning flag.
 * Screens join a list through addActivity or addSecondaryActivity. finishActivities and
 * finishSecondaryActivities each finish every non-null entry of one list and then empty it.
 * onLowMemory and onTerminate finish only the first list.
 */
package com.ralvetix.education;

import android.app.Activity;
import android.content.Context;

import com.ralvetix.education.util.AppConstants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.xutils.x;

public class EducationApplication extends LitePalApplication {

    /**
     * Shared WeChat API handle; it stays null until registerWxApi runs from onCreate.
     */
    public static IWXAPI wxApi;
    public static EducationApplication instance = null;
    /**
     * Both lists are static, so they outlive any one screen. They are plain ArrayLists with no
     * locking, and adding the same activity twice keeps both entries.
     */
    public static List<Activity> activities = new ArrayList<>();
    public static List<Activity> secondaryActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SDK setup runs here, before any screen is created, so the first screen's injection and
        // requests find xUtils, LitePal, Umeng and the WeChat API ready.
        // 初始化xUtils
        x.Ext.init(instance);
        LitePal.initialize(instance);
        //初始化 UMComponent SDK
        UMConfigure.init(instance, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        registerWxApi();
        disableHiddenApiWarning();
    }

    /**
     * 反射关闭隐藏API警告
     */
    final void disableHiddenApiWarning() {
        // Each reflective step has its own try block. If the first lookup fails, the exception is
        // printed and the second block still runs.
        try {
            Class<?> decClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> decConstructor = decClass.getDeclaredConstructor(String.class);
            decConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is a static method, so it is invoked with a null target. The
            // object it returns is the one whose field is set below.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting this boolean field to true on that object marks the warning as already
            // shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Called once from onCreate; calling it again replaces the static handle with a new one.
     */
    final void registerWxApi() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.appId, true);
        //将应用的appId注册到微信
        wxApi.registerApp(AppConstants.appId);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void addSecondaryActivity(Activity activity) {
        secondaryActivities.add(activity);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        finishActivities();
        System.gc();
        // The process exits right after the main list is finished; secondaryActivities is not
        // walked here.
        System.exit(0);
    }

    public void finishAll() {
        finishActivities();
    }

    public void finishActivities() {
        // Walks by index and skips null entries. Example: with entries [A, null, B], A and B get
        // finish() and the list is then emptied.
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    public void finishSecondaryActivities() {
        for (int i = 0; i < secondaryActivities.size(); i++) {
            if (secondaryActivities.get(i) != null) {
                secondaryActivities.get(i).finish();
            }
        }
        secondaryActivities.clear();
    }

    //后台内存低时，系统会尝试清理内存
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the main list is finished; activities in secondaryActivities stay open.
        finishAll();
    }
}
