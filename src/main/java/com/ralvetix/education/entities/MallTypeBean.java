/*
 * Holds one mall category as four plain fields with matching getters and setters; nothing is
 * checked, so unset name and icon stay null and id and type stay 0.
 */
package com.ralvetix.education.entities;

/**
 * One mall category.
 */
public class MallTypeBean {

    private int id;
    private String name;
    private int type;
    private String icon;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
