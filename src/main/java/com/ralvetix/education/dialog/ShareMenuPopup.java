/*
 * Builds a full-screen menu popup. Its two menu items go to the caller's listener, while
 * btn_cancel and a touch released above share_pop_layout close the popup here. After a forwarded
 * click, the popup stays open unless the listener dismisses it.
 */
package com.ralvetix.education.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvetix.education.R;

/**
 * Full-screen gender menu. The male and female items go to the caller's listener, and cancel
 * only closes the menu.
 */
public class ShareMenuPopup extends PopupWindow {

    View contentView;
    private TextView maleItem, femaleItem, cancelItem;

    public ShareMenuPopup(Activity context, OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_share_menu, null);

        maleItem = contentView.findViewById(R.id.tv_menu_wechatfriend);
        femaleItem = contentView.findViewById(R.id.tv_menu_friendcircle);
        cancelItem = contentView.findViewById(R.id.btn_cancel);
        // 设置按钮监听
        maleItem.setOnClickListener(itemsOnClick);
        femaleItem.setOnClickListener(itemsOnClick);
        // Handled locally, so the caller's listener receives only the two menu items.
        cancelItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置外部可点击
        this.setOutsideTouchable(true);
        this.setContentView(contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Taken from the panel's current top on each event; a release exactly on that edge
                // or below it does not close the popup.
                int height = contentView.findViewById(R.id.share_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consuming the down event is what routes the up event back here.
                return true;
            }
        });
    }
}
