/*
 * Read-only envelope. With no setters or constructor arguments, only a reflective parser such as
 * Gson can fill code, msg and the typed list.
 */
package com.ralvetix.education.entities;

import java.util.List;

/**
 * A reply whose data is a list, read with Gson.
 */
public class CommonBean<T> {

    private int code;
    private String msg;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
