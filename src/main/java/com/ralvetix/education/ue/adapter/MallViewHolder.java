/*
 * Caches the three views of a mall row between getView calls.
 */
package com.ralvetix.education.ue.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MallViewHolder {
  TextView name;
  TextView total;
  ImageView photo;
}
