/*
 * Holds the six text fields drawn on a course share poster (course name, address, contact number,
 * two prices and an icon path), each stored and returned unchanged.
 */
package com.ralvetix.education.entities;

/**
 * The course data shown on a share poster. Both prices are kept as text.
 */
public class ShareCourseBean {

    private String curriculum_name;
    private String address;
    private String service_tel;
    private String price;
    /**
     * A second price kept beside price; neither is parsed or compared here, so either may be any
     * text or null.
     */
    private String audition_price;
    /**
     * Image path for the poster; null until set.
     */
    private String icon;

    public String getCurriculum_name() {
        return curriculum_name;
    }

    public void setCurriculum_name(String curriculum_name) {
        this.curriculum_name = curriculum_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAudition_price() {
        return audition_price;
    }

    public void setAudition_price(String audition_price) {
        this.audition_price = audition_price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
