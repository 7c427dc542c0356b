/*
 * A plain holder, filled through its setters or by a JSON parser that matches the snake_case field
 * names. It does no checks, so a missing int key leaves 0 and a missing text key leaves null.
 */
package com.ralvetix.education.entities;

/**
 * One ad slot entry from the ad list. adv_id picks the slot; type, organ_id, curriculum_id and
 * adv_url say what a tap opens.
 */
public class ADBean {

    private int adv_id;
    /**
     * An image path, used as given by the caller.
     */
    private String img;
    private int type;
    /**
     * 0 until set. An int field cannot show whether the key was missing or the id was really 0.
     */
    private int organ_id;
    private int curriculum_id;
    /**
     * Null until set; stored without any format check.
     */
    private String adv_url;

    public int getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(int adv_id) {
        this.adv_id = adv_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrgan_id() {
        return organ_id;
    }

    public void setOrgan_id(int organ_id) {
        this.organ_id = organ_id;
    }

    public int getCurriculum_id() {
        return curriculum_id;
    }

    public void setCurriculum_id(int curriculum_id) {
        this.curriculum_id = curriculum_id;
    }

    public String getAdv_url() {
        return adv_url;
    }

    public void setAdv_url(String adv_url) {
        this.adv_url = adv_url;
    }

}
