/*
 * Parsed from a reply first, only to read code and msg. Subclasses add a data field of their own
 * type.
 */
package com.ralvetix.education.entities;

/**
 * The server's reply envelope: code and msg.
 */
public class BaseBean {

    /**
     * Callers such as ContractTypeRequest compare it with AppConstants.CODE_SUCCESS.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
