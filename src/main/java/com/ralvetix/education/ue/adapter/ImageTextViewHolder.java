/*
 * RecyclerView holder that looks up a title, a subtitle and an icon in the item view once, at
 * construction, so every later bind of the recycled row reuses them.
 */
package com.ralvetix.education.ue.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetix.education.R;

class ImageTextViewHolder extends RecyclerView.ViewHolder {
  ImageView icon;
  TextView title;
  TextView subtitle;

  ImageTextViewHolder(View item) {
    super(item);
    title = (TextView) item.findViewById(R.id.ID_TITLE);
    subtitle = (TextView) item.findViewById(R.id.ID_SUBTITLE);
    icon = (ImageView) item.findViewById(R.id.ID_ICON);
  }
}
