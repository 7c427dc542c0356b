/*
 * Holds one student of the user as an id, a name and a mobile number, with plain getters and
 * setters; id reads 0 and the texts read null when unset.
 */
package com.ralvetix.education.entities;

/**
 * One student (child) of the user.
 */
public class StudentBean {

    private int id;
    private String name;
    private String mobile;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
