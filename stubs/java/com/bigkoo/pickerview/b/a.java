// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.b;

import android.content.Context;

/** OptionsPickerBuilder: collects the settings; a() builds the picker. Colours and sizes are only kept. */
public class a {

    private final Context context;
    private final com.bigkoo.pickerview.d.e listener;
    private String submitText = "确定";
    private String cancelText = "取消";
    private String titleText = "";
    private int submitColor;
    private int cancelColor;
    private int titleColor;
    private int titleSize;
    private int contentTextSize;
    private int dividerColor;
    private int textColorCenter;
    private int option1;
    private float lineSpacingMultiplier = 1.6f;

    public a(Context context, com.bigkoo.pickerview.d.e listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setSubmitText */
    public a a(String text) {
        submitText = text;
        return this;
    }

    /** setCancelText */
    public a b(String text) {
        cancelText = text;
        return this;
    }

    /** setTitleText */
    public a c(String text) {
        titleText = text;
        return this;
    }

    /** setSubmitColor */
    public a a(int color) {
        submitColor = color;
        return this;
    }

    /** setCancelColor */
    public a b(int color) {
        cancelColor = color;
        return this;
    }

    /** setTitleColor */
    public a c(int color) {
        titleColor = color;
        return this;
    }

    /** setTitleSize */
    public a d(int size) {
        titleSize = size;
        return this;
    }

    /** setContentTextSize */
    public a e(int size) {
        contentTextSize = size;
        return this;
    }

    /** setDividerColor */
    public a f(int color) {
        dividerColor = color;
        return this;
    }

    /** setTextColorCenter */
    public a g(int color) {
        textColorCenter = color;
        return this;
    }

    /** setSelectOptions(option1): the first column's initial choice. */
    public a h(int option1) {
        this.option1 = option1;
        return this;
    }

    /** setLineSpacingMultiplier */
    public a a(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    /** build */
    public <T> com.bigkoo.pickerview.view.a<T> a() {
        return new com.bigkoo.pickerview.view.a<>(context, listener, titleText, submitText, cancelText, option1);
    }
}
