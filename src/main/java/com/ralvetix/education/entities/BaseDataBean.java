/*
 * Adds a text data field to the code and msg envelope, for replies whose data is parsed again in a
 * second step.
 */
package com.ralvetix.education.entities;

/**
 * A reply whose data is handed on as JSON text.
 */
public class BaseDataBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
