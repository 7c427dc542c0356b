/*
 * Receives the tapped row index, that row's year string from ConditionPopup, and whether the row
 * is now checked.
 */
package com.ralvetix.education.dialog;

public interface ConditionSelectListener {

    public void onConditionSelected(int position, String stepParam, boolean selected);
}
