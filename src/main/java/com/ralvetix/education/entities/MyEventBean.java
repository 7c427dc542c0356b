/*
 * Holds one event photo record as four fields (photo path, creation time, status number and
 * score), each returned exactly as set.
 */
package com.ralvetix.education.entities;

/**
 * One uploaded event photo and its review state.
 */
public class MyEventBean {

    private String photo;
    /**
     * Unix seconds, as text.
     */
    private String create_time;
    /**
     * No status value is checked here; whatever number is set is returned as is.
     */
    private int status;
    /**
     * The score is text, so an unset score reads as null rather than 0.
     */
    private String score;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
