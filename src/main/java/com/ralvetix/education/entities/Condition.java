/*
 * A selectable option: the picker flips its flag with setChecked and reads it back with isChecked.
 */
package com.ralvetix.education.entities;

/**
 * One choice in a condition picker: its year text and whether it is checked. It starts
 * unchecked.
 */
public class Condition {

    /**
     * Shown as given. The field holds any text, not only a year.
     */
    private String year;
    private boolean checked;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
