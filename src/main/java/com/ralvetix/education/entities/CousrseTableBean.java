/*
 * Mutable holder for a shorter course record: id, organ and curriculum names, icon, start time,
 * type and price. Its field names and types match CousrseBean, but it leaves out details, class
 * count, address and distance. Data in one shape can therefore be copied field by field into the
 * other.
 */
package com.ralvetix.education.entities;

public class CousrseTableBean {

    private int id;
    private String organ_name;
    private String curriculum_name;
    private String icon;
    private String class_start_time;
    private String curriculum_type;
    /**
     * A double price, matching CousrseBean; TryLessonBean keeps its price as a string instead.
     */
    private double price;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
