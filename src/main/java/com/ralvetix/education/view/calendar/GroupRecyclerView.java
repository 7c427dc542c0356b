/*
 * Adds nothing to RecyclerView beyond its three constructors, which chain so that creation in code
 * and layout inflation reach the same super call, with null attributes and style 0 filled in as
 * needed.
 */
package com.ralvetix.education.view.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 分组列表：配合GroupRecyclerAdapter和GroupItemDecoration使用的RecyclerView。
 * <p>
 * The group headers are item offsets drawn by GroupItemDecoration; RecyclerView recomputes them
 * whenever the adapter reports a change, so nothing else is needed here.
 */
public class GroupRecyclerView extends RecyclerView {

    public GroupRecyclerView(Context context) {
        this(context, null);
    }

    public GroupRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
