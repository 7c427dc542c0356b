/*
 * Mutable holder for one trial-lesson entry: its own id, the id of the linked curriculum, display
 * fields for that curriculum, a distance, and a verification code with its time. Each setter
 * stores its argument as given, and each getter returns it unchanged.
 */
package com.ralvetix.education.entities;

public class TryLessonBean {

    /**
     * A long, while curriculum_id is an int, so the entry id and the curriculum id it points to
     * have different ranges.
     */
    private long id;
    private String audition_time;
    private int curriculum_id;
    private String icon;
    private String curriculum_name;
    private String organ_name;
    private String class_start_time;
    /**
     * Kept as text here, unlike the double price in CousrseBean, so any conversion between the two
     * must parse it.
     */
    private String price;
    /**
     * An int, while CousrseBean uses a long for distance; copying that value here needs a
     * narrowing cast.
     */
    private int distance;
    private String verification_code;
    /**
     * A long paired with verification_code; it reads 0 until set.
     */
    private long verification_time;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setCurriculum_id(int curriculum_id) {
        this.curriculum_id = curriculum_id;
    }

    public int getCurriculum_id() {
        return curriculum_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setCurriculum_name(String curriculum_name) {
        this.curriculum_name = curriculum_name;
    }

    public String getCurriculum_name() {
        return curriculum_name;
    }

    public void setOrgan_name(String organ_name) {
        this.organ_name = organ_name;
    }

    public String getOrgan_name() {
        return organ_name;
    }

    public void setClass_start_time(String class_start_time) {
        this.class_start_time = class_start_time;
    }

    public String getClass_start_time() {
        return class_start_time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public long getVerification_time() {
        return verification_time;
    }

    public void setVerification_time(long verification_time) {
        this.verification_time = verification_time;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public String getAudition_time() {
        return audition_time;
    }

    public void setAudition_time(String audition_time) {
        this.audition_time = audition_time;
    }


}
