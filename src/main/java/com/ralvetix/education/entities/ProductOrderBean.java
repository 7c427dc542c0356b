/*
 * Holds one mall order row: product name, photo path, quantity and two amounts, each stored and
 * returned as given.
 */
package com.ralvetix.education.entities;

/**
 * One mall order row. The amounts are kept as text because they are only shown.
 */
public class ProductOrderBean {

    private String name;
    private String photo;
    /**
     * num, total and goods_total are all strings, so nothing here adds or checks them; a caller
     * that needs a sum must parse them first.
     */
    private String num;
    private String total;
    private String goods_total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

}
