/*
 * Wraps the list of score records for one account page; the getter returns the same list object
 * that was passed to the setter.
 */
package com.ralvetix.education.entities;

import java.util.List;

/**
 * A page of score records. The list stays null until its setter runs.
 */
public class MyAccountBean {

    private List<ScoreBean> list;

    public List<ScoreBean> getList() {
        return list;
    }

    public void setList(List<ScoreBean> list) {
        this.list = list;
    }

}
