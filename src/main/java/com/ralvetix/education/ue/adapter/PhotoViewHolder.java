/*
 * Plain holder that caches a single photo view for a recycled row.
 */
package com.ralvetix.education.ue.adapter;

import android.widget.ImageView;

class PhotoViewHolder {
  ImageView photo;
}
