/*
 * Holds the single url text of an uploaded picture, returned as it was set.
 */
package com.ralvetix.education.entities;

/**
 * The stored path of an uploaded picture.
 */
public class UploadPicBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
