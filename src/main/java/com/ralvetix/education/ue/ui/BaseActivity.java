/*
 * Base class for the app's screens. onCreate has xUtils inject the annotated layout and views,
 * then calls the subclass's initView, so injected fields are ready there. It also owns one lazily
 * created LoadingDialog, which subclasses show and hide around their requests and which onDestroy
 * dismisses.
 */
package com.ralvetix.education.ue.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.dialog.LoadingDialog;

import org.xutils.x;

/**
 * 基础活动类: injects the content view and the views with xUtils, then calls initView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;
    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView, because subclasses read their injected views there.
        x.view().inject(this);
        initView();
    }

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * Shows the loading dialog with the given text; a null text shows empty.
     */
    public void showLoading(boolean cancelable, String info) {
        // The dialog is created on first use and then reused, so later calls only change its text
        // and whether it can be cancelled.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        TextView loadingText = loadingDialog.getContentView().findViewById(R.id.loading_info);
        loadingText.setText(info == null ? "" : info);
        loadingDialog.setCancelable(cancelable);
        // The dialog is not shown again while already visible, and never for an activity that is
        // finishing.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Whether a swipe from the edge closes the screen.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        hideLoading();
        super.onDestroy();
    }
}
