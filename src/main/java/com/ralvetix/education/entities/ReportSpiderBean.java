/*
 * Same shape as ReportLessonBean: a label and a float value for one chart point, where an unset
 * value reads as 0.
 */
package com.ralvetix.education.entities;

/**
 * One labelled value of the study report, used as a chart point.
 */
public class ReportSpiderBean {

    private String label;
    private float num;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

}
