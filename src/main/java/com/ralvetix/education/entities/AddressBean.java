/*
 * Carries one address between screens and requests. Getters return the stored references, so
 * editing the list from getRegion() changes this bean.
 */
package com.ralvetix.education.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery address. It is passed whole through an Intent extra, so it is Serializable.
 */
public class AddressBean implements Serializable {

    private int id;
    private String name;
    /**
     * Kept as text, so leading zeros and any separators stay exactly as entered.
     */
    private String mobile;
    /**
     * Region parts in order, for example province, city and district.
     */
    private List<String> region;
    private String address;
    /**
     * 1 marks the default address; any other value does not.
     */
    private int is_default;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<String> getRegion() {
        return region;
    }

    public void setRegion(List<String> region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

}
