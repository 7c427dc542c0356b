/*
 * Holds the detail view of one teacher: photo path, name, organisation name, course categories,
 * introduction, follower count and follow state. Every getter and setter only copies its field, so
 * the follow flag and the count are never kept in step here.
 */
package com.ralvetix.education.entities;

import java.util.List;

/**
 * Details of one teacher.
 */
public class TeacherDetailBean {

    private String photo;
    private String name;
    private String organ_name;
    /**
     * Named curriculum_type here, unlike curriculum_type_name in TeacherBean, so code copying
     * categories between the two beans must map the field by hand.
     */
    private List<String> curriculum_type;
    private String introduction;
    /**
     * The follower count is text, shown as given, with no arithmetic done on it here.
     */
    private String follow_num;
    /**
     * 0 means not followed; any other value means followed.
     */
    private int follow;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgan_name() {
        return organ_name;
    }

    public void setOrgan_name(String organ_name) {
        this.organ_name = organ_name;
    }

    public List<String> getCurriculum_type() {
        return curriculum_type;
    }

    public void setCurriculum_type(List<String> curriculum_type) {
        this.curriculum_type = curriculum_type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public int getFollow() {
        return follow;
    }

    /**
     * Changes only follow; follow_num keeps its previous value.
     */
    public void setFollow(int follow) {
        this.follow = follow;
    }

}
