// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One NumberPicker per column that has data (one, or three linked: turning the
 * first refills the second and third, turning the second refills the third). The first wheel
 * starts at the builder's initial option, the others at 0; items show as their toString().
 * returnData reports the indices the wheels show (0 for a column without data).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final int initialOption1;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1 = new ArrayList<>();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, String submitText,
                             String cancelText, int initialOption1) {
        super(context);
        this.listener = listener;
        this.initialOption1 = initialOption1;
        usePlainLayout(title, submitText, cancelText);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, column2(newVal), 0);
                fill(wheel3, column3(newVal, value(wheel2)), 0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel3, column3(value(wheel1), newVal), 0);
            }
        });
    }

    /** One column. */
    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    /** Linked columns: options2Items.get(i) belongs to option i of the first. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items == null ? new ArrayList<T>() : options1Items;
        options2 = options2Items;
        options3 = options3Items;
        fill(wheel1, options1, initialOption1);
        fill(wheel2, column2(value(wheel1)), 0);
        fill(wheel3, column3(value(wheel1), value(wheel2)), 0);
    }

    private NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheel.setVisibility(View.GONE);
        wheels.addView(wheel);
        return wheel;
    }

    private List<T> column2(int option1) {
        return options2 != null && option1 < options2.size() ? options2.get(option1) : null;
    }

    private List<T> column3(int option1, int option2) {
        return options3 != null && option1 < options3.size() && options3.get(option1) != null
                && option2 < options3.get(option1).size() ? options3.get(option1).get(option2) : null;
    }

    /** Puts the items on the wheel at the given index, or hides the wheel when there are none. */
    private void fill(NumberPicker wheel, List<T> items, int selected) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setVisibility(View.VISIBLE);
    }

    private static int value(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(value(wheel1), value(wheel2), value(wheel3), null);
        }
    }
}
