/*
 * ListView whose onMeasure replaces the parent's height spec, so the list measures to the full
 * height of its rows.
 */
package com.ralvetix.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 功能：可以嵌套ScrollView的ListView
 */
public class MyListview extends ListView {

    public MyListview(Context context) {
        super(context);
    }

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 高度以最大值的 AT_MOST 模式测量，使列表完整展开
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits within the 30 bits a MeasureSpec keeps for size, so the
        // limit is effectively unbounded.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
