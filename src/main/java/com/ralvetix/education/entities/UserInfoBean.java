/*
 * Holds the user's profile summary: avatar path, sex, two names, level name, several text amounts
 * and a user type. Every accessor only copies its field, with no parsing or defaults, so unset
 * texts read null and unset ints read 0.
 */
package com.ralvetix.education.entities;

/**
 * The user's profile summary. dailySale and dailyRebate are camelCase, so their JSON keys are
 * camelCase too.
 */
public class UserInfoBean {

    private String avatar;
    /**
     * sex and user_type are ints, so an unset value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int sex;
    /**
     * real_name and nickname are kept apart; this bean does not fall back from one to the other
     * when one is missing.
     */
    private String real_name;
    private String nickname;
    private String level_name;
    /**
     * keyong_jifen and today_add_tuiguang are text, not numbers; nothing here parses them.
     */
    private String keyong_jifen;
    private String today_add_tuiguang;
    private int user_type;
    /**
     * dailySale and dailyRebate are also text, null until set.
     */
    private String dailySale;
    private String dailyRebate;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getKeyong_jifen() {
        return keyong_jifen;
    }

    public void setKeyong_jifen(String keyong_jifen) {
        this.keyong_jifen = keyong_jifen;
    }

    public String getToday_add_tuiguang() {
        return today_add_tuiguang;
    }

    public void setToday_add_tuiguang(String today_add_tuiguang) {
        this.today_add_tuiguang = today_add_tuiguang;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getDailySale() {
        return dailySale;
    }

    public void setDailySale(String dailySale) {
        this.dailySale = dailySale;
    }

    public String getDailyRebate() {
        return dailyRebate;
    }

    public void setDailyRebate(String dailyRebate) {
        this.dailyRebate = dailyRebate;
    }

}
