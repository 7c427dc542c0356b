/*
 * Holds the newest version record: a build number, a download url, a mark text and an is_force
 * flag, each stored and returned unchanged.
 */
package com.ralvetix.education.entities;

/**
 * The newest app version as reported by the server.
 */
public class UpdateBean {

    private int build;
    private String url;
    private String mark;
    /**
     * Kept as an int; this bean assigns no meaning to its values and does not compare build
     * against anything.
     */
    private int is_force;

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

}
