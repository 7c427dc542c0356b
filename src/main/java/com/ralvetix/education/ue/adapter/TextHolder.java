/*
 * Holds one text view together with the ConditionAdapter that created the holder.
 */
package com.ralvetix.education.ue.adapter;

import android.widget.TextView;

class TextHolder {

    public TextView text;

    final ConditionAdapter owner;

    TextHolder(ConditionAdapter owner) {
        this.owner = owner;
    }

}
