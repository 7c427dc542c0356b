/*
 * Mutable record of one contract entry: a long id, an int add time, organ and type names, an int
 * total and a photo string. Each has a plain getter and setter pair that stores the value as
 * given, with no checks.
 */
package com.ralvetix.education.entities;

public class ContractBean {
    /**
     * Held as a long, so ids beyond the int range fit here.
     */
    private long id;
    private int add_time;
    private String organ_name;
    private String type_name;
    private int total;
    private String photo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public String getOrgan_name() {
        return organ_name;
    }

    public void setOrgan_name(String organ_name) {
        this.organ_name = organ_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
