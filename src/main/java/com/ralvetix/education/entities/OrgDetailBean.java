/*
 * Holds the detail view of one organisation: introduction, photo paths, name, address, logo,
 * contact number, course category names and the follow state with a follower count. The getters
 * and setters only copy values, so the bean never keeps the count and the follow flag in step by
 * itself.
 */
package com.ralvetix.education.entities;

import java.util.List;

/**
 * Details of one organisation.
 */
public class OrgDetailBean {

    private String introduction;
    /**
     * Photo paths of the organisation; null until set, and the getter hands back the same list
     * object.
     */
    private List<String> photos;
    private String name;
    private String address;
    private String logo;
    /**
     * The follower count is kept as text, so it is shown as given and no arithmetic happens on it
     * here.
     */
    private String follow_num;
    /**
     * 0 means not followed; any other value means followed.
     */
    private int follow;
    private String service_tel;
    private List<String> curriculum_type_name;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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
     * Only follow changes; follow_num keeps its old value, so a caller that toggles the follow
     * state and shows the count must update the count itself.
     */
    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getService_tel() {
        return service_tel;
    }

    /**
     * The contact number is plain text and is stored without any format check.
     */
    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public List<String> getCurriculum_type_name() {
        return curriculum_type_name;
    }

    public void setCurriculum_type_name(List<String> curriculum_type_name) {
        this.curriculum_type_name = curriculum_type_name;
    }

}
