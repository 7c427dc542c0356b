/*
 * Holds three int figures, num, sale and rebate, each starting at 0. UserSpreadMonth has the same
 * fields, and UserSpread uses this type for three of its four summaries.
 */
package com.ralvetix.education.entities;

public class UserSpreadDaily {
    private int num;

    private int sale;

    private int rebate;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRebate() {
        return rebate;
    }

    public void setRebate(int rebate) {
        this.rebate = rebate;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }
}
