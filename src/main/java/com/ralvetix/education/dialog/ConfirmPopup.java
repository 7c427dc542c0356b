/*
 * Builds a full-screen popup whose three text items all call the caller's click listener. That
 * listener must tell the items apart by view id and close the popup itself. The only way the class
 * closes the popup on its own is a touch released above the top of pop_layout.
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
 * Full-screen share popup (WeChat friend, moments, cancel). All three items, including cancel, go
 * to the caller's listener, so the caller must dismiss.
 */
public class ConfirmPopup extends PopupWindow {

    View contentView;
    private TextView wechatFriendItem, momentsItem, cancelItem;


    public ConfirmPopup(Activity context, OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_confirm_signup, null);
        this.setContentView(contentView);

        wechatFriendItem = contentView.findViewById(R.id.text_cancel);
        momentsItem = contentView.findViewById(R.id.text_must);
        cancelItem = contentView.findViewById(R.id.text_confirm);
        // 设置按钮监听
        wechatFriendItem.setOnClickListener(itemsOnClick);
        momentsItem.setOnClickListener(itemsOnClick);
        cancelItem.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top is read on every event, so the bound follows the panel's current
                // position. Touches at or below the panel's top edge that miss an item do nothing.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consuming ACTION_DOWN is needed for the matching ACTION_UP to be delivered here.
                return true;
            }
        });
    }
}
