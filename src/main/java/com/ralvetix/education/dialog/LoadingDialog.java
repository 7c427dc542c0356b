/*
 * Shows a transparent, undimmed loading dialog with a frame animation. The view is inflated in the
 * constructor so that getContentView works before show. The window setup and the animation start
 * run in onCreate, the first time the dialog is shown.
 */
package com.ralvetix.education.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ralvetix.education.R;

public class LoadingDialog extends Dialog{

    private View contentView;
    Context context;


    public LoadingDialog (Context context){
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform rejects feature requests after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);

        // Outside touches do not close the dialog, but the Back key still can, since the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().setDimAmount(0);    // 设置透明

        // A missing view or a background that is not an AnimationDrawable is only logged; the
        // dialog still shows, without animation.
        try {
            ImageView iv = contentView.findViewById(R.id.iv_loading);
            iv.setBackgroundResource(R.drawable.loading_img);
            animationDrawable = (AnimationDrawable) iv.getBackground();
            animationDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until onCreate has run.
     */
    AnimationDrawable animationDrawable;

    /**
     * 获取内容视图
     *
     * @return View
     */
    public View getContentView() {
        return contentView;
    }
}
