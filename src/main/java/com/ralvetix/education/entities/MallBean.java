/*
 * Holds the four values a product card shows; it does no conversion.
 */
package com.ralvetix.education.entities;

/**
 * One product in a mall list. total is the price, kept as text because it is only shown.
 */
public class MallBean {

    private int id;
    private String name;
    private String total;
    /**
     * A single image address, unlike MallProductDetailBean, which holds a list.
     */
    private String photo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
