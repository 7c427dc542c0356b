// Stand-in for the Android-PickerView 4.1 library (not served by any registry), written for this project's build and tests.
package com.bigkoo.pickerview.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * OptionsPickerView: one to three linked option columns. The current selection starts at the
 * builder's initial first option (else 0, 0, 0); returnData (k) reports it, each index kept
 * within its column as a wheel would.
 *
 * <p>Test/caller hooks: {@link #setSelectOptions(int)}, {@link #setSelectOptions(int, int, int)}
 * (what turning the wheels would choose), {@link #getSelectOptions()}.
 */
public class a<T> extends BasePickerView {

    private final com.bigkoo.pickerview.d.e listener;
    private List<T> options1 = new ArrayList<>();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private int option1;
    private int option2;
    private int option3;

    public a(Context context, com.bigkoo.pickerview.d.e listener, String title, String submitText,
             String cancelText, int initialOption1) {
        super(context);
        this.listener = listener;
        this.option1 = initialOption1;
        usePlainLayout(title, submitText, cancelText);
    }

    /** setPicker with one column. */
    public void a(List<T> options1Items) {
        a(options1Items, null, null);
    }

    /** setPicker with linked columns: options2Items.get(i) belongs to option i of the first. */
    public void a(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items == null ? new ArrayList<T>() : options1Items;
        options2 = options2Items;
        options3 = options3Items;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    /** The selection returnData would report now. */
    public int[] getSelectOptions() {
        int o1 = clamp(option1, options1.size());
        int o2 = options2 != null && o1 < options2.size() && options2.get(o1) != null
                ? clamp(option2, options2.get(o1).size()) : 0;
        int o3 = options3 != null && o1 < options3.size() && options3.get(o1) != null
                && o2 < options3.get(o1).size() && options3.get(o1).get(o2) != null
                ? clamp(option3, options3.get(o1).get(o2).size()) : 0;
        return new int[]{o1, o2, o3};
    }

    private static int clamp(int index, int size) {
        return size <= 0 ? 0 : Math.max(0, Math.min(index, size - 1));
    }

    @Override
    public void k() {
        if (listener != null) {
            int[] options = getSelectOptions();
            listener.a(options[0], options[1], options[2], null);
        }
    }
}
