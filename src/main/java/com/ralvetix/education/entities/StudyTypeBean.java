/*
 * Holds one top-level study category with its label, logo path and list of sub-categories.
 */
package com.ralvetix.education.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One top-level study category and its sub-categories. It is put whole into a Bundle, so it and
 * its children are Serializable.
 */
public class StudyTypeBean implements Serializable {

    private String label;
    private String logo;
    private List<StudyTypeBeanChildren> children;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<StudyTypeBeanChildren> getChildren() {
        return children;
    }

    /**
     * The getter returns this same list object, so later changes made to it show through the bean,
     * and a null list stays null.
     */
    public void setChildren(List<StudyTypeBeanChildren> children) {
        this.children = children;
    }

}
