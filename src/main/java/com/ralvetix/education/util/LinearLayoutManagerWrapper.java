/*
 * Wraps the base layout pass in a catch: an IndexOutOfBoundsException thrown while laying out
 * children is logged and swallowed instead of crashing the app, and that pass stops at the point
 * where it threw.
 */
package com.ralvetix.education.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives the adapter changing under a running layout pass.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppUtils.logInfo("layout: " + e.getMessage());
        }
    }
}
