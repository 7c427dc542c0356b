/*
 * Mutable holder for one user's statistics: an id, openid, nickname, avatar, a time string, a
 * total string and a set of int counters for orders, sales, rebates and scores. Callers build it
 * either empty or through the long constructor, then adjust fields through setters. toString
 * renders every field. The long constructor fills every field except openid and small_bees_count,
 * which only their setters can change.
 */
package com.ralvetix.education.entities;

public class MyStatisticsBean {

    private int id;
    /**
     * Not set by the long constructor; it stays null until setOpenid is called.
     */
    private String openid;
    /**
     * Left at 0 by the long constructor; only setSmall_bees_count changes it.
     */
    private int small_bees_count;

    public int getSmall_bees_count() {
        return small_bees_count;
    }

    public void setSmall_bees_count(int small_bees_count) {
        this.small_bees_count = small_bees_count;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Lists fields in a fixed order that differs from their declaration order; total is quoted
     * like the strings, and a null string prints as 'null' inside the quotes. For a bean from the
     * no-arg constructor the output begins MyStatisticsBean{id=0, openid='null',
     * user_nickname='null', and every int counter shows 0. It reads fields declared below it,
     * which Java allows.
     */
    @Override
    public String toString() {
        return "MyStatisticsBean{" +
                "id=" + id +
                ", openid='" + openid + '\'' +
                ", user_nickname='" + user_nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", ybd_time='" + ybd_time + '\'' +
                ", total='" + total + '\'' +
                ", order_count=" + order_count +
                ", guoyuan_sale=" + guoyuan_sale +
                ", guoyuan_sale_count=" + guoyuan_sale_count +
                ", small_bees_sale=" + small_bees_sale +
                ", small_bees_sale_count=" + small_bees_sale_count +
                ", guoyuan_rebate=" + guoyuan_rebate +
                ", score=" + score +
                ", small_bees_score=" + small_bees_score +
                '}';
    }

    private String user_nickname;
    private String avatar;
    private String ybd_time;
    /**
     * Held as a string, unlike the int counters, so no arithmetic or range check applies to it.
     */
    private String total;
    private int order_count;
    private int guoyuan_sale;
    private int guoyuan_sale_count;
    private int small_bees_sale;
    private int small_bees_sale_count;
    private int guoyuan_rebate;
    private int score;
    private int small_bees_score;

    /**
     * Leaves every field at its default: 0 for the ints and null for the strings.
     */
    public MyStatisticsBean() {

    }

    /**
     * Takes thirteen values: id first, then the fields in their declared order from user_nickname
     * to small_bees_score. Many adjacent parameters share the int type, so swapped arguments still
     * compile. openid and small_bees_count are not parameters, so openid stays null and
     * small_bees_count stays 0.
     */
    public MyStatisticsBean(int id, String user_nickname, String avatar, String ybd_time, String total, int order_count, int guoyuan_sale, int guoyuan_sale_count, int small_bees_sale, int small_bees_sale_count, int guoyuan_rebate, int score, int small_bees_score) {
        this.id = id;
        this.user_nickname = user_nickname;
        this.avatar = avatar;
        this.ybd_time = ybd_time;
        this.total = total;
        this.order_count = order_count;
        this.guoyuan_sale = guoyuan_sale;
        this.guoyuan_sale_count = guoyuan_sale_count;
        this.small_bees_sale = small_bees_sale;
        this.small_bees_sale_count = small_bees_sale_count;
        this.guoyuan_rebate = guoyuan_rebate;
        this.score = score;
        this.small_bees_score = small_bees_score;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getYbd_time() {
        return ybd_time;
    }

    public void setYbd_time(String ybd_time) {
        this.ybd_time = ybd_time;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getGuoyuan_sale() {
        return guoyuan_sale;
    }

    public void setGuoyuan_sale(int guoyuan_sale) {
        this.guoyuan_sale = guoyuan_sale;
    }

    public int getGuoyuan_sale_count() {
        return guoyuan_sale_count;
    }

    public void setGuoyuan_sale_count(int guoyuan_sale_count) {
        this.guoyuan_sale_count = guoyuan_sale_count;
    }

    public int getSmall_bees_sale() {
        return small_bees_sale;
    }

    public void setSmall_bees_sale(int small_bees_sale) {
        this.small_bees_sale = small_bees_sale;
    }

    public int getSmall_bees_sale_count() {
        return small_bees_sale_count;
    }

    public void setSmall_bees_sale_count(int small_bees_sale_count) {
        this.small_bees_sale_count = small_bees_sale_count;
    }

    public int getGuoyuan_rebate() {
        return guoyuan_rebate;
    }

    public void setGuoyuan_rebate(int guoyuan_rebate) {
        this.guoyuan_rebate = guoyuan_rebate;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSmall_bees_score() {
        return small_bees_score;
    }

    public void setSmall_bees_score(int small_bees_score) {
        this.small_bees_score = small_bees_score;
    }
}
