/*
 * WebView whose constructors only pass through and whose onMeasure replaces the height spec, so
 * the page is measured at its full content height.
 */
package com.ralvetix.education.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NoScrollWebView extends WebView {
    /**
     * The four-argument WebView constructor needs API 21, which this lint suppression covers.
     */
    @SuppressLint("NewApi")
    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollWebView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * MeasureSpec 手机尺寸适应
         * 32位
         * 最高两位是mode,后面是值
         */

        /**
         * 高度以最大值的 AT_MOST 模式测量
         * 完全包裹内容，不能有滚动轴
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The parent's height spec is discarded, so a fixed height from the layout does not limit
        // the page, and a scrolling parent has to scroll it.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
