/*
 * Groups three int counts with a list of MyStatisticsBean entries, all set and read through plain
 * accessors.
 */
package com.ralvetix.education.entities;

import java.util.List;

public class MyStatisticsDetailBean {

    private int total_count;
    private int bees;
    private int small_bees;
    private List<MyStatisticsBean> list;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getBees() {
        return bees;
    }

    public void setBees(int bees) {
        this.bees = bees;
    }

    public int getSmall_bees() {
        return small_bees;
    }

    public void setSmall_bees(int small_bees) {
        this.small_bees = small_bees;
    }

    public List<MyStatisticsBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getList; a null list stays null.
     */
    public void setList(List<MyStatisticsBean> list) {
        this.list = list;
    }

}
