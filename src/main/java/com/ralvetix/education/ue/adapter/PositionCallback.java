/*
 * Callback that takes a clicked item's adapter position and item id.
 */
package com.ralvetix.education.ue.adapter;

interface PositionCallback {
  void onPositionClick(int position, long id);
}
