/*
 * Maps a category id to the label text shown for it; both are stored as given.
 */
package com.ralvetix.education.entities;

/**
 * One course category label.
 */
public class CourseTypeBean {

    private int id;
    private String label;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
