// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.b;

import android.content.Context;

/** OptionsPickerBuilder: collects the settings; a() builds the picker. Colours and sizes are accepted; the wheels keep the platform's look. */
public class a {

    private final Context context;
    private final com.bigkoo.pickerview.d.e listener;
    private String submitText = "确定";
    private String cancelText = "取消";
    private String titleText = "";
    private int option1;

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
        return this;
    }

    /** setCancelColor */
    public a b(int color) {
        return this;
    }

    /** setTitleColor */
    public a c(int color) {
        return this;
    }

    /** setTitleSize */
    public a d(int size) {
        return this;
    }

    /** setContentTextSize */
    public a e(int size) {
        return this;
    }

    /** setDividerColor */
    public a f(int color) {
        return this;
    }

    /** setTextColorCenter */
    public a g(int color) {
        return this;
    }

    /** setSelectOptions(option1): the first column's initial choice. */
    public a h(int option1) {
        this.option1 = option1;
        return this;
    }

    /** setLineSpacingMultiplier */
    public a a(float multiplier) {
        return this;
    }

    /** build */
    public <T> com.bigkoo.pickerview.view.a<T> a() {
        return new com.bigkoo.pickerview.view.a<>(context, listener, titleText, submitText, cancelText, option1);
    }
}
