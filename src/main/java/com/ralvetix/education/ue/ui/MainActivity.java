/*
 * Hosts the app's five-tab bottom navigation, fades in a splash layout, requests runtime
 * permissions and runs a self-update flow. initView builds the fragments and tab entities in
 * matching index order, gates tabs 2 and 4 behind a stored user token, then requests permissions
 * and checks the version. The version check reports back through onSuccess, which sets
 * downloadPending and shows the update dialog. Confirming the dialog stores downloadUrl and
 * requests permissions again, and the granted callback starts a DownloadManager download. The
 * completion broadcast then queries that download's status by downloadId and launches the package
 * installer on the saved apkFileName.
 */
package com.ralvetix.education.ue.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralvetix.education.R;
import com.ralvetix.education.api.VersionCheck;
import com.ralvetix.education.callback.CouponCallback;
import com.ralvetix.education.entities.TabEntity;
import com.ralvetix.education.entities.UpdateBean;
import com.ralvetix.education.ue.fragment.BlankFragment;
import com.ralvetix.education.ue.fragment.CategoryTabFragment;
import com.ralvetix.education.ue.fragment.HomeFragment;
import com.ralvetix.education.ue.fragment.MallFragment;
import com.ralvetix.education.ue.fragment.MineFragment;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.QuickActionPopup;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.ViewFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements CouponCallback so that VersionCheck can deliver the version response to onSuccess or
 * onFailure on this activity.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements CouponCallback {

    public CommonTabLayout tabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;
    /**
     * Index order must match both icon arrays and the fragments list. The empty third title is the
     * centre tab at index 2, which never stays selected and opens the popup instead.
     */
    private String[] tabTitles = {"首页", "课程", "", "果园", "我的"};
    private int[] unselectedIcons = {
            R.mipmap.tab_home_unselect,
            R.mipmap.tab_course_unselect,
            R.mipmap.tab_video_unselect,
            R.mipmap.tab_mall_unselect,
            R.mipmap.tab_mine_unselect};

    /**
     * Index 2 uses the unselected video icon in both arrays, so the centre tab looks the same
     * whether or not it is tapped.
     */
    private int[] selectedIcons = {
            R.mipmap.tab_home_select,
            R.mipmap.tab_course_select,
            R.mipmap.tab_video_unselect,
            R.mipmap.tab_mall_select,
            R.mipmap.tab_mine_select};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Set by enqueue in startDownload and used by onDownloadComplete to query only this download.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    UpdateBean updateInfo;
    AlertDialog updateDialog;
    private View decorView;
    /**
     * Static, so it can be reached without an activity instance; it is replaced each time initView
     * runs.
     */
    public static CategoryTabFragment courseFragment;
    HomeFragment homeFragment;
    BlankFragment serviceFragment;
    MineFragment mineFragment;
    MallFragment orchardFragment;
    /**
     * Requested as one batch both at startup and after confirming an update; the update download
     * starts only from the granted callback.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @ViewInject(R.id.activity)
    FrameLayout adContainer;
    @ViewInject(R.id.bottom_bar)
    LinearLayout bottomBar;
    @ViewInject(R.id.splash_layout)
    LinearLayout splashLayout;
    /**
     * Last tab the user is allowed to stay on; gated taps that are refused restore it so the bar
     * snaps back.
     */
    int currentTab = 0;

    @Override
    public void initView() {
        startSplashAnimation();
        setSwipeBackEnable(false);
        fragmentManager = getSupportFragmentManager();
        mineFragment = new MineFragment();
        homeFragment = new HomeFragment();
        serviceFragment = new BlankFragment();
        courseFragment = new CategoryTabFragment();
        orchardFragment = new MallFragment();

        fragments.add(homeFragment);
        fragments.add(courseFragment);
        fragments.add(serviceFragment);
        fragments.add(orchardFragment);
        fragments.add(mineFragment);
        decorView = getWindow().getDecorView();
        tabLayout = ViewFinder.findView(decorView, R.id.tab_layout);

        // One TabEntity per title; the loop runs to tabTitles.length, so both icon arrays need at
        // least that many entries.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }
        // Gives the fragment list to the tab layout with fl_container as host, so switching tabs
        // swaps fragments in that container.
        tabLayout.setTabData(tabEntities, MainActivity.this, R.id.fl_container, fragments);
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                AppUtils.logInfo("select...." + position);
                // The centre tab always reverts to currentTab, so it acts as a button: with no
                // token the user is sent to LoginActivity, otherwise the popup opens.
                if (position == 2) {
                    if (TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.userTokenKey))) {
                        tabLayout.setCurrentTab(currentTab);
                        ToastHelper.showToast("请先登录");
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    } else {
                        tabLayout.setCurrentTab(currentTab);
                        showBanner();
                    }
                } else if (position == 4) {
                    if (TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.userTokenKey))) {
                        tabLayout.setCurrentTab(currentTab);
                        ToastHelper.showToast("请先登录");
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    } else {
                        currentTab = position;
                    }
                } else {
                    currentTab = position;
                }
            }

            @Override
            public void onTabReselect(int position) {
                AppUtils.logInfo("reselect...." + position);
                if (position == 2) {
                    showBanner();
                }
            }
        });

        // Logs only whether a token exists, never its value.
        AppUtils.logInfo("token:::::::::::" + (TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.userTokenKey)) ? "empty" : "present"));
        // At this point downloadPending is still false, so this grant starts no download;
        // checkUpdate may set the flag later when its response arrives.
        requestPermissions();
        checkUpdate();
    }

    void startSplashAnimation() {
        // Fades the splash layout from 30% to full opacity over 2500 ms; MainAnimationListener
        // receives the animation events.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
        //设置动画执行的时间
        animation.setDuration(2500);
        splashLayout.startAnimation(animation);
        animation.setAnimationListener(new MainAnimationListener(MainActivity.this));
    }

    void showBanner() {
        // QuickActionPopup is a shared singleton shown over adContainer; onBackPressed checks the
        // same instance to decide whether to close it.
        QuickActionPopup.getInstance().show(getApplicationContext(), adContainer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppUtils.logInfo("onSaveInstanceState............................................");
        if (outState != null) {
            AppUtils.logInfo("onSaveInstanceState...........................................not null.");
            fragmentManager = getSupportFragmentManager();
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


    private void checkUpdate() {
        // Sends the installed version code; the result comes back through onSuccess or onFailure,
        // because this activity is passed as the callback.
        new VersionCheck(getApplicationContext(), this).checkVersion(AppUtils.getVersionCode(getApplicationContext()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back closes the popup first if it is showing; otherwise it goes through the double-press
        // exit.
        if (QuickActionPopup.getInstance().isShowing()) {
            QuickActionPopup.getInstance().animateOut();
        } else {
            exitApp();
        }
    }

    /**
     * Static flag shared across instances, set by the first back press and cleared by a timer 1000
     * ms later.
     */
    static Boolean exitPending = false;

    private void exitApp() {
        // For example, a press at 0 ms sets the flag and shows a toast; a second press before 1000
        // ms finishes the activity and calls System.exit(0), ending the process. A press after the
        // timer has cleared the flag starts over.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(MainActivity.this, "再次点击退出!", Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }

            }, 1000);
        } else {
            this.finish();
            System.exit(0);
        }

    }

    /**
     * Built with setCancelable(false), so back and outside touches don't close it. When isForce is
     * 1 the cancel button is hidden, leaving only confirm.
     */
    void showUpdateDialog(String url, String mark, int isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.layout_update_dialog, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        TextView txtMark = dialogView.findViewById(R.id.txt_mark);
        // The mark is shown as HTML; the two-argument fromHtml exists only from API 24 (N).
        if (!TextUtils.isEmpty(mark)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtMark.setText(Html.fromHtml(mark, Html.FROM_HTML_MODE_LEGACY));
            } else {
                txtMark.setText(Html.fromHtml(mark));
            }
        }
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        if (isForce == 1) {
            btnCancel.setVisibility(View.GONE);
        }
        Button btnYes = dialogView.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(true, "正在下载更新中，请稍后.....");
                // Any URL without "http" is treated as relative and prefixed with ApiUrls.siteUrl,
                // so "/app.apk" becomes siteUrl + "/app.apk"; anything containing "http" is used
                // as given.
                if (!url.contains("http"))
                    downloadUrl = ApiUrls.siteUrl + url;
                else
                    downloadUrl = url;
                // The download doesn't start here. The granted callback starts it only while
                // downloadPending is true and downloadUrl is non-empty.
                requestPermissions();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; downloadPending stays true.
                updateDialog.dismiss();
            }
        });
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * True from onSuccess until the granted callback starts the download, so the startup
     * permission request can't start one.
     */
    boolean downloadPending = false;
    String downloadUrl = "";
    /**
     * Written by startDownload and read by installApk; both must use the same name for the
     * installer to find the file.
     */
    String apkFileName = "";

    final void startDownload(String downPath) {
        AppUtils.logInfo("downPath:::::" + downPath);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri resource = Uri.parse(downPath);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        request.setAllowedOverRoaming(false);
        // The current time in milliseconds makes each name unique, so repeated updates never reuse
        // a file.
        apkFileName = "eduapp" + System.currentTimeMillis() + ".apk";
        AppUtils.logInfo("uploadName:" + apkFileName);
        // Saves into the public Downloads directory, the same directory installApk reads from.
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, apkFileName);

        downloadId = downloadManager.enqueue(request);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("示例应用");
        request.setDescription("正在下载中...");
        request.setVisibleInDownloadsUi(true);
        // Completion broadcasts are delivered for any download, so onDownloadComplete filters by
        // downloadId.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing so it isn't left attached to the destroyed
        // activity's window.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // check download status
            onDownloadComplete();
        }
    };

    /**
     * Only STATUS_SUCCESSFUL hides the loading view and installs; STATUS_FAILED shows a toast, and
     * paused, pending or running states do nothing. The cursor is closed whether or not a row was
     * found.
     */
    final void onDownloadComplete() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = c.getInt(columnIndex);
            AppUtils.logInfo("download...................." + status);
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    hideLoading();
                    installApk();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        c.close();
    }

    private void installApk() {
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkFileName);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, file URIs can't be passed to other apps, so a FileProvider content URI
            // (authority is the package name plus ".fileprovider") with a read grant is used.
            // Older versions get a plain file URI.
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", apkFile);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(install);
    }

    final void requestPermissions() {
        // The granted callback runs when the whole permissions array is granted; otherwise a toast
        // warns that errors may follow.
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                if (downloadPending && !TextUtils.isEmpty(downloadUrl)) {
                    startDownload(downloadUrl);
                    // Clearing the flag after starting means a later grant can't start a second
                    // download.
                    downloadPending = false;
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                ToastHelper.showToast("您还有权限未同意，会出错！");
            }
        }, permissions);
    }

    @Override
    public void onSuccess(String json) {
        // The update is offered only when the server build is higher than the installed version
        // code and the URL is non-empty. For example, installed 12 and server 13 with a URL shows
        // the dialog; a server build of 12 shows nothing.
        updateInfo = JSON.parseObject(json, UpdateBean.class);
        int build = AppUtils.getVersionCode(getApplicationContext());
        if (updateInfo.getBuild() > build && !TextUtils.isEmpty(updateInfo.getUrl())) {
            downloadPending = true;
            showUpdateDialog(updateInfo.getUrl(), updateInfo.getMark(), updateInfo.getIs_force());
        }
    }

    @Override
    public void onFailure(String err) {
        // Failure is only logged; nothing retries the check.
        AppUtils.logInfo("check update error:" + err);
    }


}
