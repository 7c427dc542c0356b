/*
 * Callback that takes a clicked row's position and the view that was clicked.
 */
package com.ralvetix.education.ue.adapter;

import android.view.View;

public interface ViewClickListener {
  public void onViewClick(int position, View v);
}
