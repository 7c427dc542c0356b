/*
 * Row holder for StudyTypeChildAdapter. It keeps a row's label and icon views so that a recycled
 * row is refilled without looking them up again.
 */
package com.ralvetix.education.ue.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    final StudyTypeChildAdapter adapter;
    protected TextView label;
    protected ImageView icon;

    public ChildViewHolder(StudyTypeChildAdapter adapter, ImageView photo, TextView label) {
        this.adapter = adapter;
        this.label = label;
        this.icon = photo;
    }

}
