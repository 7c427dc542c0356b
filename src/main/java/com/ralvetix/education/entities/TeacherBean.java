/*
 * Holds one teacher row for a list: id, name, introduction, photo path and course category names.
 * MyTeacherAdapter reads these to fill each row.
 */
package com.ralvetix.education.entities;

import java.util.List;

/**
 * One teacher in a list.
 */
public class TeacherBean {

    private int id;
    private String name;
    private String introduction;
    /**
     * A path, not a full address; MyTeacherAdapter prefixes ApiUrls.siteUrl before loading it.
     */
    private String photo;
    /**
     * MyTeacherAdapter joins these names with a bar and clears the text when the list is null or
     * empty.
     */
    private List<String> curriculum_type_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<String> getCurriculum_type_name() {
        return curriculum_type_name;
    }

    public void setCurriculum_type_name(List<String> curriculum_type_name) {
        this.curriculum_type_name = curriculum_type_name;
    }

}
