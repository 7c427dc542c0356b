/*
 * Base for the app's fragments. onCreateView has xUtils inject the layout and the annotated views
 * and keeps the result in rootView. It then caches the host activity and calls the subclass's
 * initViews, so the injected fields and activity are already set when initViews runs. One
 * LoadingDialog is created lazily by showLoading and reused, and hideLoading dismisses it only
 * while it is showing.
 */
package com.ralvetix.education.ue.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.dialog.LoadingDialog;

import org.xutils.x;

/**
 * 基础碎片类
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Created on the first showLoading call and then kept, so later calls reuse the same dialog
     * and its loading_info text view.
     */
    private LoadingDialog loadingDialog;
    TextView loadingText;
    /**
     * onCreateView sets this to true, so onViewCreated injects views only when a subclass
     * overrides onCreateView without calling this one.
     */
    private boolean injected = false;
    public View rootView;
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        rootView = x.view().inject(this, inflater, container);
        activity = getActivity();

        initViews(savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, getView());
        }
    }

    /**
     * Every call updates the message, with null shown as empty text. If the dialog is already on
     * screen, it returns the cancelable argument and leaves cancelability unchanged. Otherwise it
     * applies cancelability, shows the dialog and returns false.
     */
    public boolean showLoading(boolean cancelable, String info) {
        if (info == null) {
            info = "";
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingText = loadingDialog.getContentView().findViewById(R.id.loading_info);
            loadingText.setText(info);
        } else {
            loadingText = loadingDialog.getContentView().findViewById(R.id.loading_info);
            loadingText.setText(info);
            if (loadingDialog.isShowing()) {
                return cancelable;
            }
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
        return false;
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState
     */
    public abstract void initViews(Bundle savedInstanceState);

}
