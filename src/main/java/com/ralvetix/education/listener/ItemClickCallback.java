/*
 * Reports a click on a view together with its position index.
 */
package com.ralvetix.education.listener;

import android.view.View;

public interface ItemClickCallback {
    public void onItemClick(View v, int position);
}
