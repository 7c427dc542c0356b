/*
 * RecyclerView holder for a course row. The constructor finds the container, title, subtitle, info
 * and price views once, so binding code can set them directly. Each cast assumes the layout
 * declares those ids with matching view types.
 */
package com.ralvetix.education.ue.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetix.education.R;

class CourseViewHolder extends RecyclerView.ViewHolder {
  TextView title, subtitle, info, price;
  LinearLayout container;

  CourseViewHolder(View item) {
    super(item);
    container = (LinearLayout) item.findViewById(R.id.ID_CONTAINER);
    title = (TextView) item.findViewById(R.id.ID_COURSE_TITLE);
    subtitle = (TextView) item.findViewById(R.id.ID_COURSE_SUBTITLE);
    info = (TextView) item.findViewById(R.id.ID_INFO);
    price = (TextView) item.findViewById(R.id.ID_COURSE_PRICE);
  }

}
