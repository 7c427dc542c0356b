package com.ralvetix.education.entities;

/**
 * One person who joined a course. It has the same fields as CousrseDetailBean.Student.
 */
public class CoursePersonJoin {

    private String avatar;
    private String nickname;
    private String user_nickname;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

}
