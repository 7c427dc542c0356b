package com.ralvetix.education.view;

/**
 * 滚轮选中项变化的回调。
 */
public interface WheelSelectionListener {

    /**
     * @param selectedIndex index of the chosen entry in the list given to setItems
     * @param item          the chosen text
     */
    void onWheelSelected(int selectedIndex, String item);
}
