/*
 * Gates vertical scrolling behind two checks that must both allow it: the flag set through
 * setScrollEnabled and the base manager's own orientation check, so turning the flag on for a
 * horizontal list changes nothing.
 */
package com.ralvetix.education.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在ScrollView中的列表使用：可关闭竖直方向的滚动，让外层ScrollView处理竖直滑动。
 * <p>
 * Vertical scrolling is off by default; horizontal lists scroll as usual.
 */
public class LinearLayoutManagerScrollview extends LinearLayoutManager {

    private boolean scrollEnabled = false;

    public LinearLayoutManagerScrollview(Context context) {
        super(context);
    }

    /**
     * Turns the list's own vertical scrolling on or off.
     */
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
