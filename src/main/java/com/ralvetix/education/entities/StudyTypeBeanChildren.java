/*
 * Holds one study sub-category as an id, a label and a logo path; Serializable like its parent.
 */
package com.ralvetix.education.entities;

import java.io.Serializable;

/**
 * One sub-category of a StudyTypeBean.
 */
public class StudyTypeBeanChildren implements Serializable {

    /**
     * The only numeric field; it reads 0 when unset.
     */
    private int id;
    private String label;
    private String logo;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

}
