/*
 * Groups an int type code with four summaries of count, sale and rebate figures. daily, total and
 * shang_month share the UserSpreadDaily type. month uses UserSpreadMonth, which has the same three
 * int fields under its own type.
 */
package com.ralvetix.education.entities;

public class UserSpread {
    private int type;

    private UserSpreadDaily daily;
    private UserSpreadMonth month;
    private UserSpreadDaily total;
    /**
     * Typed like daily rather than like month; it stays null until its setter runs.
     */
    private UserSpreadDaily shang_month;

    public UserSpreadMonth getMonth() {
        return month;
    }

    public void setMonth(UserSpreadMonth month) {
        this.month = month;
    }

    public UserSpreadDaily getDaily() {
        return daily;
    }

    public void setDaily(UserSpreadDaily daily) {
        this.daily = daily;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserSpreadDaily getTotal() {
        return total;
    }

    public void setTotal(UserSpreadDaily total) {
        this.total = total;
    }

    public UserSpreadDaily getShang_month() {
        return shang_month;
    }

    public void setShang_month(UserSpreadDaily shang_month) {
        this.shang_month = shang_month;
    }
}
