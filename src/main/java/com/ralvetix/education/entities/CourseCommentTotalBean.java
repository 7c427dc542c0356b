/*
 * Pairs one page of reviews with a count that is set separately from that page.
 */
package com.ralvetix.education.entities;

import java.util.List;

/**
 * A page of course reviews together with the total review count. The list stays null until
 * its setter runs.
 */
public class CourseCommentTotalBean {

    /**
     * Nothing here keeps count and list in step. For example, count 25 can arrive with a 10-item
     * page.
     */
    private int count;
    private List<CourseEvaluateBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CourseEvaluateBean> getList() {
        return list;
    }

    public void setList(List<CourseEvaluateBean> list) {
        this.list = list;
    }

}
