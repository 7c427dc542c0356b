/*
 * Adds an int data field to the envelope. A missing data key leaves it 0.
 */
package com.ralvetix.education.entities;

/**
 * A reply whose data is a number.
 */
public class BaseDataIntBean extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
