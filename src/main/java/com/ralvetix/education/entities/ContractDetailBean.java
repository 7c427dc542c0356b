/*
 * Holds one contract's detail reply for display. It has no logic, and its getters hand back the
 * stored references, including the photo list.
 */
package com.ralvetix.education.entities;

import java.util.List;

/**
 * Details of one uploaded contract. id, add_time and total are kept as text because they are
 * only shown.
 */
public class ContractDetailBean {

    private String id;
    private String organ_name;
    private String type_name;
    /**
     * Unix seconds, as text.
     */
    private String add_time;
    /**
     * Kept as text, so any formatting the server applies is shown unchanged.
     */
    private String total;
    /**
     * 0 until set. Its values are not defined in this class.
     */
    private int state;
    /**
     * Image addresses. The list is null until set and may be empty.
     */
    private List<String> photos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

}
