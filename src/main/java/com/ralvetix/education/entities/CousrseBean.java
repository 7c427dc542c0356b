/*
 * Mutable holder for one course listing: id, organ and curriculum names, details text, icon, start
 * time, type, class count, address, price and distance. Each field has a getter and setter that
 * store the value unchanged. A field that is never set reads as the Java default: null for
 * strings, 0 for numbers. CousrseTableBean carries a subset of these same fields with the same
 * names and types.
 */
package com.ralvetix.education.entities;

public class CousrseBean {

    private int id;
    private String organ_name;
    private String curriculum_name;
    private String curriculum_details;
    private String icon;
    /**
     * The start time stays a string; nothing here parses it or checks its format.
     */
    private String class_start_time;
    private String curriculum_type;
    private int class_totals;
    private String address;
    /**
     * A double, so an amount such as 99.9 passes through as binary floating point rather than an
     * exact decimal.
     */
    private double price;
    /**
     * Kept as a long here, while TryLessonBean holds its distance as an int.
     */
    private long distance;

    public String getCurriculum_name() {
        return curriculum_name;
    }

    public void setCurriculum_name(String curriculum_name) {
        this.curriculum_name = curriculum_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getClass_start_time() {
        return class_start_time;
    }

    public void setClass_start_time(String class_start_time) {
        this.class_start_time = class_start_time;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurriculum_type() {
        return curriculum_type;
    }

    public void setCurriculum_type(String curriculum_type) {
        this.curriculum_type = curriculum_type;
    }

    public String getOrgan_name() {
        return organ_name;
    }

    public void setOrgan_name(String organ_name) {
        this.organ_name = organ_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCurriculum_details() {
        return curriculum_details;
    }

    public void setCurriculum_details(String curriculum_details) {
        this.curriculum_details = curriculum_details;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClass_totals() {
        return class_totals;
    }

    public void setClass_totals(int class_totals) {
        this.class_totals = class_totals;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

}
