/*
 * A value holder for one list row. It is either built empty and filled by setters, or built all at
 * once through the three-argument constructor.
 */
package com.ralvetix.education.entities;

/**
 * One image-and-text row: a title, a content line and an image address.
 */
public class Article {

    private String title;
    private String content;
    private String imgUrl;

    public Article() {
    }

    /**
     * Stores each argument as given, nulls included, in the order title, content, image address.
     */
    public Article(String title, String content, String imgUrl) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
