/*
 * Click listener that takes the RecyclerView holder from the clicked view's tag, which must be
 * set, and passes on that holder's adapter position and item id.
 */
package com.ralvetix.education.ue.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class PositionClickListener implements View.OnClickListener {
  public abstract void onPositionClick(int position, long id);

  @Override
  public void onClick(View view) {
    RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
    onPositionClick(holder.getAdapterPosition(), holder.getItemId());
  }
}
