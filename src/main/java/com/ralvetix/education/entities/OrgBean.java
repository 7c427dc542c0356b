/*
 * Holds one organisation row for a list: its id, logo path, name, address and course category
 * names, all stored and returned unchanged.
 */
package com.ralvetix.education.entities;

import java.util.List;

/**
 * One organisation in a list.
 */
public class OrgBean {

    private int id;
    private String logo;
    private String name;
    private String address;
    /**
     * It may be null or empty when unset, so a caller that joins these names must check for both
     * first, as MyTeacherAdapter does with the same kind of list on TeacherBean.
     */
    private List<String> curriculum_type_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public List<String> getCurriculum_type_name() {
        return curriculum_type_name;
    }

    public void setCurriculum_type_name(List<String> curriculum_type_name) {
        this.curriculum_type_name = curriculum_type_name;
    }

}
