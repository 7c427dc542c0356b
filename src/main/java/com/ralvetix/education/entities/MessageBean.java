/*
 * Carries one message's id, title, body and two timestamps through plain getters and setters, with
 * no checks or defaults. Because it is Serializable, the whole object, every field included, can
 * be put into an Intent extra as one value.
 */
package com.ralvetix.education.entities;

import java.io.Serializable;

/**
 * One broadcast message. It is passed whole through an Intent extra, so it is Serializable.
 */
public class MessageBean implements Serializable {

    private int id;
    private String title;
    private String content;
    /**
     * Unix seconds when read; 0 when unread.
     */
    private long read_time;
    /**
     * Unix seconds.
     */
    private long create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public long getRead_time() {
        return read_time;
    }

    /**
     * Any nonzero value makes the message count as read under the rule on the field, and setting 0
     * makes it unread again.
     */
    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

}
