/*
 * Holds the same three int figures as UserSpreadDaily: num, sale and rebate. It is a separate type
 * that UserSpread uses only for its month field.
 */
package com.ralvetix.education.entities;

public class UserSpreadMonth {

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
