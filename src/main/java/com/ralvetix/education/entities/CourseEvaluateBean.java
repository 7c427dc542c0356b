/*
 * Mutable holder for one evaluation entry: its id, view time, view text, avatar, score and the
 * user's nickname. Each field has a getter and setter that store the value as given, with no
 * checks.
 */
package com.ralvetix.education.entities;

public class CourseEvaluateBean {

    private int id;
    /**
     * Kept as a long while the id is an int, so large time values fit without overflow.
     */
    private long view_time;
    private String view;
    private String avatar;
    private int view_score;
    private String user_nickname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getView_time() {
        return view_time;
    }

    public void setView_time(long view_time) {
        this.view_time = view_time;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getView_score() {
        return view_score;
    }

    public void setView_score(int view_score) {
        this.view_score = view_score;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
