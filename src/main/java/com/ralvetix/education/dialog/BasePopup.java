/*
 * Gives drop-down popups one shared showAsDropDown. On API 24 and later, a MATCH_PARENT height is
 * replaced by the pixel distance from the bottom of the anchor's visible area to the bottom of the
 * screen, and then the normal placement runs.
 */
package com.ralvetix.education.dialog;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉弹窗基类：修正Android 7.0及以上showAsDropDown在全屏高度时盖住锚点的问题。
 * <p>
 * Subclasses set their content, size and background in their own constructors.
 */
public class BasePopup extends PopupWindow {

    public BasePopup() {
        super();
    }

    /**
     * From Android 7.0 on, a popup whose height is MATCH_PARENT is placed over the anchor instead
     * of below it; its height is cut to the space left below the anchor first.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // Example: a screen height of 1920 and an anchor bottom of 300 give a 1620-pixel
            // popup. The new height is kept, so later calls skip this branch because getHeight()
            // no longer equals MATCH_PARENT.
            setHeight(screenHeight - visible.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
