/*
 * Holds one product's detail for display and is passed through Intents. For that to work, the
 * photo list must be a Serializable list such as ArrayList.
 */
package com.ralvetix.education.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Details of one mall product. It is passed whole through an Intent extra, so it is
 * Serializable.
 */
public class MallProductDetailBean implements Serializable {

    /**
     * 0 until set. Its values are not defined in this class.
     */
    private int type;
    /**
     * 0 until set. Nothing here rejects a negative value.
     */
    private int stock;
    private List<String> photos;
    private String name;
    /**
     * An int here, while MallBean keeps its total as text, so a fractional price cannot be held in
     * this bean.
     */
    private int total;
    /**
     * Shown as given.
     */
    private String supplier_name;
    private String introduction;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

}
